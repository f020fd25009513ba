package com.syvano.android.wesharewecare.background;

import android.content.Context;

import com.syvano.android.wesharewecare.baseclasses.AsyncTaskBaseClass;
import com.syvano.android.wesharewecare.controllers.ServiceController;

public class PaymentTask extends AsyncTaskBaseClass {
    private ServiceController controller;

    public PaymentTask(Context context, Object... values) {
        super(context, values);
    }

    @Override
    public void initTask(Context context, Object... values) {
        controller = new ServiceController();

        setLoadingMessage("Paying...");
    }

    @Override
    public Object tasksInBackground(Object... values) {
        // execute() must pass the amount as a String.
        return controller.createFund((String) values[0]);
    }

    @Override
    public boolean onTaskCompletion(Object obj) {
        // The new balance counts as success. Null goes to onError.
        return obj != null;
    }
}
