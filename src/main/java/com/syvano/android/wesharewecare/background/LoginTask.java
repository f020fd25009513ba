/*
 * Authenticates a User in the background through ServiceController. The base class's default
 * blocking progress dialog is shown while it runs. Any non-null result is passed on as success.
 */
package com.syvano.android.wesharewecare.background;

import android.annotation.SuppressLint;
import android.content.Context;

import com.syvano.android.wesharewecare.baseclasses.AsyncTaskBaseClass;
import com.syvano.android.wesharewecare.controllers.ServiceController;
import com.syvano.android.wesharewecare.models.User;

@SuppressWarnings("unchecked")
public class LoginTask extends AsyncTaskBaseClass {
    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    private ServiceController controller;

    public LoginTask(Context context, Object... values) {
        super(context, values);
    }

    @Override
    public void initTask(Context context, Object... values) {
        this.mContext = context;

        controller = new ServiceController();

        // No setShowProgressDialog call is made, so the dialog stays on by the base-class default.
        setLoadingMessage("Checking user...");
    }

    @Override
    public Object tasksInBackground(Object... values) {
        // execute() must receive a User as its first argument. Anything else throws a
        // ClassCastException, and no arguments throw an index error.
        User user = (User) values[0];
        return controller.authenticateUser(mContext, user);
    }

    @Override
    public boolean onTaskCompletion(Object obj) {
        return obj != null;
    }
}
