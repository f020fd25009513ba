/*
 * Loads recent events in the background with the stored token. A non-cancelable "Getting
 * events..." dialog stays up while the task runs. A non-null result counts as success.
 */
package com.syvano.android.wesharewecare.background;

import android.annotation.SuppressLint;
import android.content.Context;

import com.syvano.android.wesharewecare.baseclasses.AsyncTaskBaseClass;
import com.syvano.android.wesharewecare.controllers.ServiceController;
import com.syvano.android.wesharewecare.helper.AppPrefs;

@SuppressWarnings("unchecked")
public class GetEventsTask extends AsyncTaskBaseClass {
    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    private ServiceController controller;

    public GetEventsTask(Context context, Object... values) {
        super(context, values);
    }

    @Override
    public void initTask(Context context, Object... values) {
        this.mContext = context;

        controller = new ServiceController();

        setLoadingMessage("Getting events...");
        setShowProgressDialog(true);
    }

    @Override
    public Object tasksInBackground(Object... values) {
        String token = new AppPrefs(mContext).getToken();
        // The two "0" arguments are fixed strings. Any values given to execute() are ignored.
        return controller.getRecentEvents(token, "0", "0");
    }

    @Override
    public boolean onTaskCompletion(Object obj) {
        // A null response is reported through onError, and anything else through onSuccess.
        return obj != null;
    }
}
