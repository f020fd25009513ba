/*
 * Turns the platform's fingerprint callbacks into calls on an OnPasswordAuthentication listener.
 * startAuth checks the fingerprint permission and then starts a scan with this object as the
 * callback, so every outcome returns through the overridden methods. Both a hard error and a
 * non-matching finger map to onFingerPrintFail, and help hints appear only as a toast.
 */
package com.syvano.android.wesharewecare.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.syvano.android.wesharewecare.interfaces.OnPasswordAuthentication;

@TargetApi(23)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private OnPasswordAuthentication passwordAuthentication;

    // Constructor
    public FingerprintHandler(Context mContext, OnPasswordAuthentication passwordAuthentication) {
        context = mContext;
        this.passwordAuthentication = passwordAuthentication;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject, CancellationSignal cancellationSignal) {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            // The scan is never started without the permission; the listener is told instead.
            passwordAuthentication.onPermissionDenied();
            return;
        }
        // Passing no handler delivers callbacks on the main thread, and the caller's cancellation
        // signal is how it stops the scan.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // An error ends the scan, while a failed attempt lets scanning continue, yet the listener
        // sees both the same way.
        passwordAuthentication.onFingerPrintFail();
    }

    @Override
    public void onAuthenticationFailed() {
        passwordAuthentication.onFingerPrintFail();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Toast.makeText(context, "Authentication help\n" + helpString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The listener is notified before the confirmation toast is shown.
        passwordAuthentication.onFingerPrintSuccess();
        Toast.makeText(context, "Success!", Toast.LENGTH_LONG).show();
    }
}
