/*
 * Entry screen with login and register buttons and a member count. initData first shows the count
 * cached in AppPrefs, then starts a MemberCountTask; when it succeeds, the new count is stored
 * back and shown. Login replaces the whole task with ContentActivity, while register opens
 * RegisterActivity on top of this screen.
 */
package com.syvano.android.wesharewecare.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvano.android.wesharewecare.R;
import com.syvano.android.wesharewecare.background.MemberCountTask;
import com.syvano.android.wesharewecare.baseclasses.BaseActivity;
import com.syvano.android.wesharewecare.helper.AppPrefs;
import com.syvano.android.wesharewecare.interfaces.OnTaskResult;

public class LoginActivity extends BaseActivity
{
    private Button buttonLogin;
    private Button buttonRegister;
    private TextView textViewMemberCount;


    // region ************************************** Base Methods **********************************************

    @Override
    public void init() { }

    @Override
    public void initViews()
    {
        setContentView(R.layout.content_login);

        buttonLogin = findViewById(R.id.button_login_login);
        buttonRegister = findViewById(R.id.button_login_register);
        textViewMemberCount = findViewById(R.id.textView_login_memberCount);
    }

    @Override
    public void initListeners()
    {
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onLoginClick();
            }
        });

        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onRegisterClick();
            }
        });
    }

    @Override
    public void initData()
    {
        // The cached count appears at once, and getMemberCount replaces it when the service
        // answers.
        AppPrefs appPrefs = new AppPrefs(this);
        textViewMemberCount.setText(String.valueOf(appPrefs.getMemberCount()));
        getMemberCount();
    }

    // endregion Base Methods


    // region ************************************* Private Methods **********************************************

    private void onLoginClick()
    {
        Intent intent = new Intent(this, ContentActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so ContentActivity
        // becomes its root and back does not return here; finish() also ends this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        finish();
    }

    /**
     * Fetches the member count from the service, stores it and shows it.
     */
    private void getMemberCount()
    {
        MemberCountTask memberCountTask = new MemberCountTask(this);
        memberCountTask.setOnTaskResult(new OnTaskResult()
        {
            @Override
            public void onSuccess(Object result)
            {
                // The result must be an Integer, and null would throw when unboxed. Storing it
                // lets ContentActivity show the count without its own request.
                int memberCount = (int) result;
                new AppPrefs(LoginActivity.this).setMemberCount(memberCount);
                textViewMemberCount.setText(String.valueOf(memberCount));
            }

            @Override
            public void onError(Object error) { }
        });
        memberCountTask.execute();
    }

    private void onRegisterClick()
    {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    // endregion Private Methods

}
