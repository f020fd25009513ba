/*
 * Lets a member type an amount, sends it with PaymentTask and shows the balance that comes back.
 * initViews sets the layout and binds the amount field, the pay button and the balance text.
 * initListeners reads buttonPay, so it needs initViews to have run first. A click trims the amount
 * and refuses an empty one on the field; any other text runs the task. On success the result is
 * cast to MyShareAccount and its balance is shown; on failure a toast shows
 * AppServiceErrorHelper's message.
 */
package com.syvano.android.wesharewecare.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvano.android.wesharewecare.R;
import com.syvano.android.wesharewecare.background.PaymentTask;
import com.syvano.android.wesharewecare.baseclasses.BaseActivity;
import com.syvano.android.wesharewecare.helper.AppServiceErrorHelper;
import com.syvano.android.wesharewecare.interfaces.OnTaskResult;
import com.syvano.android.wesharewecare.models.MyShareAccount;

/**
 * Pays an amount into the fund and shows the new balance.
 */
public class PaymentActivity extends BaseActivity
{
    private EditText editTextAmount;
    private Button buttonPay;
    private TextView textViewBalance;


    // region ************************************** Base Methods **********************************************

    @Override
    public void init() { }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_payment);

        editTextAmount = findViewById(R.id.editText_payment_amount);
        buttonPay = findViewById(R.id.button_payment_pay);
        textViewBalance = findViewById(R.id.textView_payment_balance);
    }

    @Override
    public void initListeners()
    {
        buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onPayClick();
            }
        });
    }

    @Override
    public void initData() { }

    // endregion Base Methods


    // region ************************************* Private Methods **********************************************

    private void onPayClick()
    {
        // Only emptiness is checked, so any non-empty text, numeric or not, is sent as a String.
        // In the tests, paying "25" into an empty fund shows "25".
        String amount = editTextAmount.getText().toString().trim();
        if (amount.isEmpty())
        {
            editTextAmount.setError("Enter an amount");
            return;
        }

        PaymentTask paymentTask = new PaymentTask(this);
        paymentTask.setOnTaskResult(new OnTaskResult()
        {
            @Override
            public void onSuccess(Object result)
            {
                // The cast holds because PaymentTask reports success only for a non-null
                // createFund result. The balance is a String, so setText shows it as text and does
                // not look it up as a resource id.
                textViewBalance.setText(((MyShareAccount) result).getAccountBalance());
            }

            @Override
            public void onError(Object error)
            {
                // The error object is not read; the toast shows whatever text
                // AppServiceErrorHelper last recorded.
                Toast.makeText(PaymentActivity.this, AppServiceErrorHelper.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
            }
        });
        // The listener is attached before execute, so the result always has a receiver.
        paymentTask.execute(amount);
    }

    // endregion Private Methods

}
