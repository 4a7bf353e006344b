/*
 * Builds a share link from the stored root URL and renders it as a QR code, passing the app logo
 * as the overlay image. Two buttons send the same link through WxShareUtil.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.utils.WxShareUtil;

public class ShareAPPActivity extends MyActivity {


    @BindView(R.id.iv_wx)
    TextView ivWx;
    @BindView(R.id.iv_wx_friend)
    TextView ivWxFriend;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    /**
     * Set in initData and read by both share buttons, so the clicks depend on initData having run
     * first.
     */
    String shareUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_app;
    }


    @Override
    protected BasePresenter initPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        String rootUrl = Hawk.get("root_url");
        shareUrl = rootUrl+"/share.html";
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.img_logo);
        // 224 dp is converted to pixels so the code has the same physical size on any screen
        // density. Passing the same value for width and height makes it square.
        int size = DensityUtil.dp2px(224);
        Bitmap qrCodeBitmap = CodeUtils.createImage(shareUrl, size, size, bmp);
        ivCode.setImageBitmap(qrCodeBitmap);
    }

    @OnClick({R.id.iv_wx, R.id.iv_wx_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_wx:
                // Both buttons send an identical link, title and text. They differ only in the
                // last argument: 0 here and 1 for the other button.
                WxShareUtil.shareWeb(this, shareUrl,
                        getString(R.string.app_name), getString(R.string.share_content), null, 0);

                break;
            case R.id.iv_wx_friend:
                WxShareUtil.shareWeb(this, shareUrl,
                        getString(R.string.app_name), getString(R.string.share_content), null, 1);

                break;
        }
    }
}
