// Stand-in for AndroidPdfViewer: the document is shown; nbPages is its page count.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
