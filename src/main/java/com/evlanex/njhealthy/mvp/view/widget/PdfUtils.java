/*
 * Singleton that shows a PDF file in a PDFView, starting at the first page. On each page change it
 * updates two text views with the current page and the page count.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * 在 PDFView 中显示 pdf 报告，翻页时更新页码
 */
public class PdfUtils {

    public static final PdfUtils INSTANCE = new PdfUtils();

    private PdfUtils() {
    }

    /**
     * @param pageTv  当前页
     * @param pageTv1 总页数
     */
    public void loadFile(File file, PDFView pdfView, TextView pageTv, TextView pageTv1) {
        pdfView.fromFile(file)
                .defaultPage(0)
                .onPageChange((page, pageCount) -> {
                    // page is zero-based, so the first page shows as 1. A 12-page file shows /12
                    // beside it.
                    pageTv.setText(String.valueOf(page + 1));
                    pageTv1.setText("/" + pageCount);
                })
                .load();
    }
}
