/*
 * Home screen reached from login: a balance, a member count, four tiles and a payment button.
 * initViews must run before initListeners and initData, because both use the views it looks up.
 * initData shows the member count cached in AppPrefs and starts an AccountBalanceTask whose
 * callback later fills in the balance. Each tile and the button only start another screen. The
 * options menu leads to logout through a confirmation dialog.
 */
package com.syvano.android.wesharewecare.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvano.android.wesharewecare.R;
import com.syvano.android.wesharewecare.background.AccountBalanceTask;
import com.syvano.android.wesharewecare.baseclasses.BaseActivity;
import com.syvano.android.wesharewecare.helper.AppPrefs;
import com.syvano.android.wesharewecare.interfaces.OnTaskResult;
import com.syvano.android.wesharewecare.models.MyShareAccount;

public class ContentActivity extends BaseActivity
{
    /**
     * Filled in only when the AccountBalanceTask succeeds; until then it keeps whatever the layout
     * shows.
     */
    private TextView textViewAccountBalance;
    /**
     * Shows the count cached in AppPrefs; this screen reads the value but never requests or stores
     * it.
     */
    private TextView textViewMembersCount;

    private FloatingActionButton fabPayment;

    private LinearLayout linearLayoutEvents;
    private LinearLayout linearLayoutMyTransactions;
    private LinearLayout linearLayoutAllTransactions;
    private LinearLayout linearLayoutUpcoming;


    // region ***************************************** Base Methods *************************************************

    @Override
    public void init() { }

    @Override
    public void initViews()
    {
        // The layout has to be set before the findViewById calls below, which otherwise find
        // nothing.
        setContentView(R.layout.activity_content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.mipmap.ic_app);
        // The built-in title is blanked so that only the custom toolbar_title text view shows a
        // name.
        toolbar.setTitle("");
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("My Share My Care");
        setSupportActionBar(toolbar);

        linearLayoutEvents = findViewById(R.id.linearLayout_home_events);
        linearLayoutMyTransactions = findViewById(R.id.linearLayout_home_my_transactions);
        linearLayoutAllTransactions = findViewById(R.id.linearLayout_home_all_transactions);
        linearLayoutUpcoming = findViewById(R.id.linearLayout_home_upcoming);
        fabPayment = findViewById(R.id.floatingActionButton_content_payment);

        textViewAccountBalance = findViewById(R.id.textView_content_accountBalance);
        textViewMembersCount = findViewById(R.id.textView_content_memberCount);
    }

    @Override
    public void initListeners()
    {
        // None of these clicks passes extras, so each target screen has to load its own data.
        linearLayoutEvents.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onEventClick();
            }
        });

        linearLayoutUpcoming.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onUpcomingClick();
            }
        });

        linearLayoutMyTransactions.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onMyTransactionClick();
            }
        });

        linearLayoutAllTransactions.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onAllTransactionClick();
            }
        });

        fabPayment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onMakePaymentClick();
            }
        });

    }

    @Override
    public void initData()
    {
        // No request is made for the member count here; the value comes from what LoginActivity
        // stored after its MemberCountTask succeeded.
        AppPrefs appPrefs = new AppPrefs(this);
        textViewMembersCount.setText(String.valueOf(appPrefs.getMemberCount()));
        getAccountBalance();
    }

    // endregion Base Methods


    // region ***************************************** Menu Methods **************************************************

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.home_content_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Only the logout entry is handled; any other item falls through to the default handling.
        if (id == R.id.menu_main_logout)
        {
            confirmToLogout();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // endregion Menu Methods


    // region **************************************** Private Methods ************************************************

    private void onEventClick()
    {
        Intent intent = new Intent(this, EventsActivity.class);
        startActivity(intent);
    }

    private void onUpcomingClick()
    {
        Intent intent = new Intent(this, UpcomingEventsActivity.class);
        startActivity(intent);
    }

    private void onMyTransactionClick()
    {
        Intent intent = new Intent(this, MyTransactionActivity.class);
        startActivity(intent);
    }

    private void onAllTransactionClick()
    {
        Intent intent = new Intent(this, MyTransactionActivity.class);
        startActivity(intent);
    }

    private void onMakePaymentClick()
    {
        Intent intent = new Intent(this, PaymentActivity.class);
        startActivity(intent);
    }

    private void getAccountBalance()
    {
        // A new task is built on each call, and the message and callback are set on it before
        // execute() starts it.
        AccountBalanceTask accountBalanceTask = new AccountBalanceTask(this);
        accountBalanceTask.setLoadingMessage("Getting account balance...");
        accountBalanceTask.setOnTaskResult(new OnTaskResult()
        {
            @Override
            public void onSuccess(Object result)
            {
                // The result must be a MyShareAccount; any other type throws ClassCastException
                // here.
                MyShareAccount myShareAccount = (MyShareAccount) result;
                textViewAccountBalance.setText(myShareAccount.getAccountBalance());
            }

            // Errors are ignored, so the balance text stays as it was.
            @Override
            public void onError(Object error) { }
        });

        accountBalanceTask.execute();
    }

    private void confirmToLogout()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so one
        // of the two buttons has to be chosen.
        builder.setMessage("Are you sure to sign out from the app? " +
                            "You have to relogin next time if you press Yes.")
                .setTitle("Sign out")
                .setCancelable(false)
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Choosing No only closes the dialog; the stored preferences are left
                        // untouched.
                        dialog.cancel();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        logoutFromApp();
                    }
                })
                .create()
                .show();
    }

    /**
     * Clears the login preferences (token, password, username), then closes this screen. No other
     * screen is started here.
     */
    private void logoutFromApp()
    {
        AppPrefs appPrefs = new AppPrefs(this);
        appPrefs.clearAllSharedPrefs();

        finish();
    }

    // endregion Private Methods

}
