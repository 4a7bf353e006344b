// Stand-in for AndroidPdfViewer: renders every page of a PDF file with android.graphics.pdf.PdfRenderer
// into ImageViews stacked in a vertical scroll, and reports the page in view while scrolling.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

/**
 * Unlike the library's PDFView, which is a RelativeLayout that draws pages itself and supports
 * pinch zoom, this one is a ScrollView of page images without zoom.
 */
public class PDFView extends ScrollView {

    private final LinearLayout pages;
    private OnPageChangeListener pageChangeListener;
    private int currentPage = -1;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pages.getChildCount();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int middle = t + getHeight() / 2;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (middle < pages.getChildAt(i).getBottom() || i == pages.getChildCount() - 1) {
                setCurrentPage(i);
                break;
            }
        }
    }

    private void setCurrentPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(page, pages.getChildCount());
            }
        }
    }

    private void show(Configurator c) {
        pages.removeAllViews();
        currentPage = -1;
        pageChangeListener = c.pageChangeListener;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(getContext());
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    pages.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (Exception | LinkageError e) {
            Log.e("PDFView", "cannot open " + c.file, e);
            if (c.errorListener != null) {
                c.errorListener.onError(e);
            }
            return;
        }
        if (c.loadCompleteListener != null) {
            c.loadCompleteListener.loadComplete(pages.getChildCount());
        }
        final int page = Math.min(c.defaultPage, pages.getChildCount() - 1);
        if (page >= 0) {
            setCurrentPage(page);
            post(() -> scrollTo(0, pages.getChildAt(page).getTop()));
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener pageChangeListener;
        private OnLoadCompleteListener loadCompleteListener;
        private OnErrorListener errorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.pageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.loadCompleteListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        /**
         * Renders every page at once on the calling thread and returns only when done; the library
         * decodes in the background and renders page parts lazily as they come into view.
         */
        public void load() {
            show(this);
        }
    }
}
