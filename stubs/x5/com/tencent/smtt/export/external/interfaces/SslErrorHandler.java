package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 SslErrorHandler: goes on with or cancels a load that hit a certificate
 * error (handed on to Android's handler).
 */
public interface SslErrorHandler {

    void proceed();

    void cancel();
}
