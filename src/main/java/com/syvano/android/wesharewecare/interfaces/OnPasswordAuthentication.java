package com.syvano.android.wesharewecare.interfaces;

/**
 * FingerprintHandler calls the success, fail and permission-denied methods of this listener.
 */
public interface OnPasswordAuthentication {


    void onFingerPrintSuccess();

    void onFingerPrintFail();

    void onPermissionDenied();

    void onFingerPrintNotAvailable();

    void onFail();
}
