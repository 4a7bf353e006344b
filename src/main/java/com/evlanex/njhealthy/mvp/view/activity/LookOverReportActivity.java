/*
 * Shows one report inside a window that is kept out of screenshots. initData sends the report id,
 * type and hospital code from the launching intent to the presenter. The presenter answers through
 * getReportDetailSuccess or showErrorMsg. On success, when the "hint" extra is "report", the
 * Base64 report content is written to a file. That file is shown either in the PDF block or in the
 * zoomable image, and the other view is hidden.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.hjq.toast.ToastUtils;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.ReportDetailBean;
import com.evlanex.njhealthy.mvp.new_contact.ReportDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.ReportDetailPresenter;
import com.evlanex.njhealthy.mvp.view.widget.AppFileDownUtils;
import com.evlanex.njhealthy.mvp.view.widget.PdfUtils;
import com.evlanex.njhealthy.mvp.view.widget.PinchImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LookOverReportActivity extends MyActivity<ReportDetailPresenter> implements ReportDetailContact.View {

    /**
     * Kept as a field because the success callback reuses it to name the decoded file.
     */
    String reportId;
    @BindView(R.id.reportPic)
    PinchImageView reportPic;
    @BindView(R.id.pageTv1)
    TextView pageTv1;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.pageTv)
    TextView pageTv;
    @BindView(R.id.totalPdf)
    LinearLayout totalPdf;

    @Override
    protected ReportDetailPresenter initPresenter() {
        return new ReportDetailPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes Android keep this window out of screenshots and screen recordings and
        // off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        reportId = getIntent().getStringExtra("reportId");
        String reportType = getIntent().getStringExtra("reportType");
        String hospitalCode = getIntent().getStringExtra("hospitalCode");
        // 准备入参
        Map<String, String> param = new HashMap<>();
        param.put("reportId", reportId);
        param.put("reportType", reportType);
        param.put("hospitalCode", hospitalCode);

        mPresenter.getReportDetail(param);
    }

    @Override
    public void getReportDetailSuccess(ReportDetailBean reportDetailBean) {
        String hint = getIntent().getStringExtra("hint");
        // Only the "report" value is handled; any other hint leaves both views as the layout set
        // them.
        switch (hint) {
            case "report":
                if (null != reportDetailBean) {
                    String fileType = reportDetailBean.getFileType();

                    // The file is written before the type is checked and is named from the report
                    // id and file type, e.g. id "R1" with type "pdf" gives "R1.pdf".
                    File outFile = AppFileDownUtils.base64ToFile(this, reportDetailBean.getReportFile(), reportId + "." + reportDetailBean.getFileType());
                    if ("pdf".equals(fileType)) {
                        totalPdf.setVisibility(View.VISIBLE);
                        reportPic.setVisibility(View.GONE);
                        PdfUtils.INSTANCE.loadFile(outFile, pdfView, pageTv, pageTv1);
                    } else if ("jpg".equals(fileType) || "jpeg".equals(fileType) || "png".equals(fileType)) {
                        totalPdf.setVisibility(View.GONE);
                        reportPic.setVisibility(View.VISIBLE);
                        GlideUtil.load(outFile.getPath(), reportPic);
                    }
                }
                break;
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_information;
    }

    @Override
    public void showErrorMsg(String msg) {
        // Hides the base activity's dialog before the toast, so a failed request does not leave it
        // on screen.
        hideDialog();
        ToastUtils.show(msg);
    }
}
