/*
 * Fetches the current account balance in the background, using the token read from AppPrefs. No
 * progress dialog is shown. A non-null result is reported as success, and null as an error.
 */
package com.syvano.android.wesharewecare.background;

import android.annotation.SuppressLint;
import android.content.Context;

import com.syvano.android.wesharewecare.baseclasses.AsyncTaskBaseClass;
import com.syvano.android.wesharewecare.controllers.ServiceController;
import com.syvano.android.wesharewecare.helper.AppPrefs;

@SuppressWarnings("unchecked")
public class AccountBalanceTask extends AsyncTaskBaseClass {
    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    private ServiceController controller;

    public AccountBalanceTask(Context context, Object... values) {
        super(context, values);
    }

    @Override
    public void initTask(Context context, Object... values) {
        // Kept so that tasksInBackground can read the stored token off the main thread.
        this.mContext = context;

        controller = new ServiceController();

        // This message is never shown, because the next line turns the dialog off.
        setLoadingMessage("Checking user...");
        setShowProgressDialog(false);
    }

    @Override
    public Object tasksInBackground(Object... values) {
        String token = new AppPrefs( mContext).getToken();

        return controller.getCurrentBalance( token );

    }

    @Override
    public boolean onTaskCompletion(Object obj) {
        // Only a null balance result goes to onError.
        return obj != null;
    }
}
