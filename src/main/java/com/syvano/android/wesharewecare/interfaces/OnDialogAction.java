/*
 * Two no-argument callbacks that report whether an action succeeded or failed.
 */
package com.syvano.android.wesharewecare.interfaces;

public interface OnDialogAction {

    void onSuccess();

    void onFailure();
}
