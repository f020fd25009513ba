/*
 * Registers a new user in the background from four strings given to execute(). The default
 * blocking dialog shows "Registering user..." while the task runs. A non-null result is success.
 */
package com.syvano.android.wesharewecare.background;

import android.annotation.SuppressLint;
import android.content.Context;

import com.syvano.android.wesharewecare.baseclasses.AsyncTaskBaseClass;
import com.syvano.android.wesharewecare.controllers.ServiceController;

@SuppressWarnings("unchecked")
public class RegisterTask extends AsyncTaskBaseClass {
    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    private ServiceController controller;

    public RegisterTask(Context context, Object... values) {
        super(context, values);
    }

    @Override
    public void initTask(Context context, Object... values) {
        this.mContext = context;

        controller = new ServiceController();

        // The dialog stays enabled by the base-class default.
        setLoadingMessage("Registering user...");
    }

    @Override
    public Object tasksInBackground(Object... values) {
        // execute() must pass four Strings in this order: name, email, phone number, password.
        // Fewer throws an index error, and other types throw a ClassCastException.
        String name = (String)values[0];
        String email = (String)values[1];
        String phoneNumber = (String)values[2];
        String password = (String)values[3];
        // The order here differs from execute(): password is passed before email and phone number.
        return controller.registerUser(mContext, name, password, email, phoneNumber);
    }

    @Override
    public boolean onTaskCompletion(Object obj) {
        // Only a null result from registerUser is treated as an error.
        return obj != null;
    }
}
