/*
 * Runs a feedback form where the user writes a question, picks a target organization on a separate
 * chooser screen and may attach up to three images in a three-column grid. The chooser answers
 * request 1000 with a code and a name, and the code must be set before submitting. On submit,
 * attached images are uploaded one request at a time from a copy of the selected list, and each
 * returned URL is collected. Only after the last upload does submit send the JSON feedback, and a
 * successful submit closes the screen. The title bar's right button opens the list of past
 * feedback.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.xw.util.GlideEngine;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.UploadImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_choose)
    TextView tvChoose;

    /**
     * Holds the selected images. The adapter is built on this same instance and selectFile refills
     * it in place, so the grid and the upload source stay in step.
     */
    ArrayList<LocalMedia> localMediaList;
    UploadImageAdapter uploadImageAdapter;
    /**
     * Holds the URLs returned by the image uploads, in upload order. It is set to null before each
     * submit attempt so a retry starts empty.
     */
    private List<String> imageUrls;
    /**
     * Number of uploads expected in the current attempt. It is reset to 0 on submit and raised to
     * the list size by the first uploadImage call.
     */
    public int count = 0;
    /**
     * Organization code from the chooser's result. It stays empty until one is chosen, and an
     * empty code blocks submitting.
     */
    String code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        initRecycleView();
        edittextQuestion();

    }

    private void initRecycleView() {
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        localMediaList = new ArrayList<>();
        uploadImageAdapter = new UploadImageAdapter(this, localMediaList);
        rv.setAdapter(uploadImageAdapter);
        uploadImageAdapter.setOnItemClickListener(this);
        uploadImageAdapter.setOnItemChildClickListener(this);
    }

    private void edittextQuestion() {
        // Lets the multi-line field scroll its own text inside a scrolling parent. While the text
        // can scroll either way, the parent is told not to take the gesture, and that hold is
        // released when the finger lifts.
        etContent.setOnTouchListener((view, motionEvent) -> {
            if (etContent.canScrollVertically(1) || etContent.canScrollVertically(-1)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Returning false leaves the event to the EditText, so typing, cursor placement and
            // scrolling still work.
            return false;
        });

    }

    @OnClick({R.id.tv_choose, R.id.btn_submit})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choose:
                Intent intent = new Intent(FeedbackActivity.this, ChooseFeedbackObjectActivity.class);
                // The current choice is passed to the chooser when one exists. The result comes
                // back through onActivityResult with request code 1000.
                String hos = tvChoose.getText().toString();
                if (!TextUtils.isEmpty(hos)) {
                    intent.putExtra("name", hos);
                }
                startActivityForResult(intent, 1000);
                break;
            case R.id.btn_submit:
                // An empty field is reported by showing that field's own hint text as the message.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtils.show(etContent.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(tvChoose.getHint().toString());
                    return;
                }
                if (localMediaList != null && localMediaList.size() > 0) {
                    //有图片
                    imageUrls = null;
                    // Results of any earlier attempt are dropped so uploadImage counts from zero.
                    count = 0;
                    // A copy is passed because uploadImage removes each uploaded item from its
                    // list. Removing from localMediaList itself would empty the grid.
                    uploadImage(new ArrayList<>(localMediaList));
                } else {
                    submit(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for request 1000 updates the stored code and the displayed name.
        // A cancel leaves the previous choice.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000 && data != null) {
                code = data.getStringExtra("code");
                tvChoose.setText(data.getStringExtra("name"));
            }
        }
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 11: 选择图片条目，12: 已选图片预览条目
        switch (adapter.getItemViewType(position)) {
            case 11:
                selectFile();
                break;
            case 12:
                previewFile(position);
                break;
        }
    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // The item is removed from the shared list, and the adapter is handed the same
                // list back so it redraws.
                localMediaList.remove(position);
                uploadImageAdapter.setNewData(localMediaList);
                break;
        }
    }

    private void selectFile() {
        // Opens the gallery with the current selection pre-checked and a limit of three. Images
        // are compressed, and their compress path is what uploadImage later sends.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                .selectionMedia(localMediaList)
                .maxSelectNum(3)// 最大图片选择数量
                .compress(true)
                .synOrAsy(false)//同步true或异步false 压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null) {
                            // The returned selection replaces the list's contents rather than the
                            // list object, because the adapter holds this instance.
                            localMediaList.clear();
                            localMediaList.addAll(result);
                            uploadImageAdapter.setNewData(localMediaList);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void previewFile(int position) {
        PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isNotPreviewDownload(false)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, localMediaList);
    }

    private void uploadImage(List<LocalMedia> localMediaList) {
        /**多张图片同时返回，选择后上传第一张时，获取图片最大值，根据此循环上传*/
        count = localMediaList.size() >= count ? localMediaList.size() : count;
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        // Only the head of the list is uploaded per call. The next upload starts only after this
        // one succeeds, so uploads run strictly in order.
        LocalMedia localMedia = localMediaList.get(0);
        Http.http.createApi(HttpApi.class)
                .uploadFeedbackImage(RequestBodyUtil.fileToMultipartBodyPart(new File(localMedia.getCompressPath())))
                .compose(CommonSchedulers.io2main()).subscribe(new HttpObserver(this,
                new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        // An empty result adds nothing and ends the chain without submitting.
                        // Example with three images: after the first success imageUrls holds 1 of
                        // 3, so the head is removed and the next image is uploaded. After the
                        // third success it holds 3, so submit runs.
                        if (!TextUtils.isEmpty(result)) {
                            imageUrls.add(result);
                            if (imageUrls.size() < count) {
                                //继续上传下一张图片
                                localMediaList.remove(0);
                                uploadImage(localMediaList);
                            } else {
                                submit(imageUrls);
                            }
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMessage) {
                        // A failed upload stops the chain. URLs already collected stay until the
                        // next submit resets them.
                        ToastUtils.show(errorMessage);
                    }
                }));
    }

    private void submit(List<String> imageUrls) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("question", etContent.getText().toString());
        requestMap.put("targetOrgName", tvChoose.getText().toString());
        requestMap.put("targetOrgCode", code);
        // Null means no images were attached, and then questionPic is left out of the request.
        if (imageUrls != null) {
            StringBuilder sb = new StringBuilder();
            for (String s : imageUrls) {
                sb.append(s);
                sb.append(",");
            }
            String urlList = sb.toString();
            // Drops the trailing comma, so URLs a and b give "a,b," and then "a,b". A non-null
            // list here holds at least one URL, since uploadImage adds one before calling submit.
            urlList = urlList.substring(0, urlList.length() - 1);
            requestMap.put("questionPic", urlList);
        }
        Http.http.createApi(HttpApi.class).feedback(RequestBodyUtil.creatJsonRequestBody(requestMap))
                .compose(CommonSchedulers.io2main())
                .subscribe(
                        new HttpObserver(this, new RequestCallBack<String>() {
                            @Override
                            public void success(String result) {
                                // The screen closes only after the server accepts the feedback. On
                                // failure the form stays filled so the user can retry.
                                ToastUtils.show("提交成功");
                                finish();
                            }

                            @Override
                            public void fail(int errorCode, String errorMessage) {
                                ToastUtils.show(errorMessage);
                            }
                        })
                );
    }

    @SingleClick
    @Override
    public void onRightClick(View view) {
        startActivity(FeedbackListActivity.class);
    }
}
