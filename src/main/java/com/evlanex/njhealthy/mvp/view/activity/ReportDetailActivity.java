/*
 * Shows a report that the server returns as a base64-encoded image. initData sends reportId,
 * reportType and hospitalCode from the Intent to ReportDetailPresenter, which calls back
 * getReportDetailSuccess. That method decodes the text to bytes, then to a Bitmap placed in the
 * ImageView. The title changes only when the caller passed a non-empty one.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import butterknife.BindView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.ReportDetailBean;
import com.evlanex.njhealthy.mvp.new_contact.ReportDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.ReportDetailPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 非 PDF 的报告单：按 id 取报告文件（base64 图片）显示
 */
public class ReportDetailActivity extends MyActivity<ReportDetailPresenter> implements ReportDetailContact.View {

    @BindView(R.id.iv_report)
    ImageView ivReport;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_detail;
    }

    @Override
    protected ReportDetailPresenter initPresenter() {
        return new ReportDetailPresenter(this);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        // A missing or empty title keeps the screen's default title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    protected void initData() {
        // All three values are copied from the Intent unchanged; a missing extra puts a null value
        // into the map.
        Map<String, String> param = new HashMap<>();
        param.put("reportId", getIntent().getStringExtra("reportId"));
        param.put("reportType", getIntent().getStringExtra("reportType"));
        param.put("hospitalCode", getIntent().getStringExtra("hospitalCode"));
        mPresenter.getReportDetail(param);
    }

    @Override
    public void getReportDetailSuccess(ReportDetailBean reportDetailBean) {
        // Base64.DEFAULT tolerates line breaks in the encoded text. If the decoded bytes are not a
        // supported image format, BitmapFactory returns null and the view shows nothing.
        byte[] bytes = Base64.decode(reportDetailBean.getReportFile(), Base64.DEFAULT);
        ivReport.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
