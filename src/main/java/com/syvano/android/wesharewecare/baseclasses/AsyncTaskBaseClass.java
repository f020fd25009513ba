/*
 * Wraps AsyncTask as a template for the app's tasks. The constructor hands the arguments to the
 * subclass's initTask, and onPreExecute optionally shows a non-cancelable dialog. doInBackground
 * delegates to tasksInBackground. On the main thread, onPostExecute lets onTaskCompletion judge
 * the result, dismisses the dialog, and routes the raw result to OnTaskResult.onSuccess or
 * onError.
 */
package com.syvano.android.wesharewecare.baseclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.syvano.android.wesharewecare.R;
import com.syvano.android.wesharewecare.interfaces.OnTaskResult;

public abstract class AsyncTaskBaseClass extends AsyncTask {

    private Context context;
    private String message;
    private OnTaskResult onTaskResult;
    private ProgressDialog progressDialog;
    /**
     * Defaults to true. Subclasses turn it off inside initTask.
     */
    private boolean showProgressDialog = true;

    public AsyncTaskBaseClass(Context context, Object... params) {
        this.context = context;
        // initTask runs inside this constructor, before any subclass field initializers. A
        // subclass field given an initializer would overwrite what initTask assigned to it.
        initTask(context, params);
    }

    public abstract void initTask(Context context, Object... params);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (showProgressDialog) {
            // The dialog uses the context given to the constructor and whatever message was set by
            // then.
            progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected Object doInBackground(Object... values) {
        return tasksInBackground(values);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Success is decided by the subclass before the dialog closes or any callback runs.
        boolean success = onTaskCompletion(result);



        if (showProgressDialog) {
            // This relies on the flag being unchanged since onPreExecute. Turning it on after
            // execute() leaves progressDialog null here.
            progressDialog.dismiss();
        }

        // With no listener set, the result is simply dropped.
        if (onTaskResult != null) {
            if (success) {
                onTaskResult.onSuccess(result);
            } else {
                onTaskResult.onError(result);
            }
        }

        super.onPostExecute(result);
    }

    public abstract Object tasksInBackground(Object... values);

    public abstract boolean onTaskCompletion(Object obj);

    public void setLoadingMessage(String message) {
        this.message = message;
    }

    /**
     * Must be set before onPostExecute runs to receive the result.
     */
    public void setOnTaskResult(OnTaskResult onTaskResult) {
        this.onTaskResult = onTaskResult;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns this so the call can be chained.
     */
    public AsyncTaskBaseClass setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
        return this;
    }
}
