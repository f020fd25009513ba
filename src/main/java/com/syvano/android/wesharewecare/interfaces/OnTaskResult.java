package com.syvano.android.wesharewecare.interfaces;

/**
 * Untyped result callbacks; receivers must cast the Object payload to whatever the sender passes.
 */
public interface OnTaskResult {

    void onSuccess(Object object);

    void onError(Object object);

}
