/*
 * Collects a new member's name, email, phone number and password, checks them in a fixed order and
 * sends them with RegisterTask. initViews binds the four fields and the button, and initListeners
 * routes the button to onRegisterClick. onRegisterClick stops at the first bad field and otherwise
 * calls registerUser. On success a fresh ContentActivity becomes the root of a cleared task and
 * this form finishes. On failure, for example a taken email, a toast shows AppServiceErrorHelper's
 * message and the form stays open for another try.
 */
package com.syvano.android.wesharewecare.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syvano.android.wesharewecare.R;
import com.syvano.android.wesharewecare.background.RegisterTask;
import com.syvano.android.wesharewecare.baseclasses.BaseActivity;
import com.syvano.android.wesharewecare.controllers.AppController;
import com.syvano.android.wesharewecare.helper.AppServiceErrorHelper;
import com.syvano.android.wesharewecare.interfaces.OnTaskResult;

/**
 * Registers a new member. Success stores the user and goes to ContentActivity, as login does.
 */
public class RegisterActivity extends BaseActivity
{
    private EditText editTextName;
    private EditText editTextEmail;
    private EditText editTextPhoneNumber;
    private EditText editTextPassword;
    private Button buttonRegister;


    // region ************************************** Base Methods **********************************************

    @Override
    public void init() { }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_register);

        editTextName = findViewById(R.id.editText_register_name);
        editTextEmail = findViewById(R.id.editText_register_email);
        editTextPhoneNumber = findViewById(R.id.editText_register_phoneNumber);
        editTextPassword = findViewById(R.id.editText_register_password);
        buttonRegister = findViewById(R.id.button_register_register);
    }

    @Override
    public void initListeners()
    {
        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onRegisterClick();
            }
        });
    }

    @Override
    public void initData() { }

    // endregion Base Methods


    // region ************************************* Private Methods **********************************************

    private void onRegisterClick()
    {
        String name = editTextName.getText().toString().trim();
        String email = editTextEmail.getText().toString().trim();
        String phoneNumber = editTextPhoneNumber.getText().toString().trim();
        // The password is not trimmed, so its spaces are kept. A password of only spaces passes
        // the empty check below.
        String password = editTextPassword.getText().toString();

        // The first empty or invalid field gets the error, and nothing is sent.
        if (name.isEmpty())
        {
            // Because of the else-if chain, each click sets at most one error. Correcting that
            // field and clicking again reveals the next problem.
            editTextName.setError("Enter your name");
        }
        else if (!AppController.isValidEmail(email))
        {
            // Validity is decided by AppController.isValidEmail. For example, "not-an-email" stops
            // here even when every other field is filled.
            editTextEmail.setError("Enter a valid email");
        }
        else if (phoneNumber.isEmpty())
        {
            editTextPhoneNumber.setError("Enter your phone number");
        }
        else if (password.isEmpty())
        {
            editTextPassword.setError("Enter a password");
        }
        else
        {
            // Reached only with a non-empty name, phone number and password and a valid email.
            registerUser(name, email, phoneNumber, password);
        }
    }

    private void registerUser(String name, String email, String phoneNumber, String password)
    {
        RegisterTask registerTask = new RegisterTask(this);
        registerTask.setOnTaskResult(new OnTaskResult()
        {
            @Override
            public void onSuccess(Object result)
            {
                // The user is already stored by ServiceController; go home as login does.
                Intent intent = new Intent(RegisterActivity.this, ContentActivity.class);
                // CLEAR_TASK with NEW_TASK removes the login and register screens from the back
                // stack, so Back from home does not return to this form.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Object error)
            {
                Toast.makeText(RegisterActivity.this, AppServiceErrorHelper.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
            }
        });
        // The values go positionally in the order name, email, phone number, password.
        registerTask.execute(name, email, phoneNumber, password);
    }

    // endregion Private Methods

}
