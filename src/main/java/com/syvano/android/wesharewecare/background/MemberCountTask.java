/*
 * Fetches the member count without a token or context, so it can run before login. No dialog is
 * shown. Success requires a real count.
 */
package com.syvano.android.wesharewecare.background;

import android.content.Context;

import com.syvano.android.wesharewecare.baseclasses.AsyncTaskBaseClass;
import com.syvano.android.wesharewecare.controllers.ServiceController;

public class MemberCountTask extends AsyncTaskBaseClass {
    private ServiceController controller;

    public MemberCountTask(Context context, Object... values) {
        super(context, values);
    }

    @Override
    public void initTask(Context context, Object... values) {
        controller = new ServiceController();

        setLoadingMessage("Getting count...");
        setShowProgressDialog(false);
    }

    @Override
    public Object tasksInBackground(Object... values) {
        return controller.getMemberCountBeforeLogin();
    }

    @Override
    public boolean onTaskCompletion(Object obj) {
        // Only an Integer other than -1 succeeds. For example, 0 reaches onSuccess, while -1, null
        // or a non-Integer reaches onError.
        return obj instanceof Integer && (int) obj != -1;
    }
}
