package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 SslError: the certificate error of a page, from Android's WebView.
 */
public interface SslError {

    int getPrimaryError();

    String getUrl();
}
