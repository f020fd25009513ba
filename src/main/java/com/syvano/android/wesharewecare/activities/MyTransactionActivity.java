/*
 * Shows a vertical list of transactions under a titled toolbar. initData sets up a
 * LinearLayoutManager and an adapter built from a sixteen-slot string array; no data is requested
 * from a service here.
 */
package com.syvano.android.wesharewecare.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.syvano.android.wesharewecare.R;
import com.syvano.android.wesharewecare.adapters.MyTransactionsAdapter;
import com.syvano.android.wesharewecare.baseclasses.BaseActivity;

public class MyTransactionActivity extends BaseActivity
{
    private RecyclerView recyclerViewTransactions;
    private MyTransactionsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;


    // region **************************************** Base Methods *********************************************

    @Override
    public void init() { }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_my_transaction);

        Toolbar toolbar = findViewById(R.id.toolbar_myTransaction_title);
        toolbar.setLogo(R.mipmap.ic_app);
        toolbar.setTitle("");
        TextView toolbarTitle = toolbar.findViewById(R.id.textView_myTransaction_toolbarTitle);
        toolbarTitle.setText("My Transactions");
        setSupportActionBar(toolbar);

        recyclerViewTransactions = findViewById(R.id.recyclerView_transactions_transactions);
    }

    /**
     * There is nothing to click on this screen, so no listeners are set.
     */
    @Override
    public void initListeners() { }

    @Override
    public void initData()
    {
        // A fixed size means adapter content changes don't make the RecyclerView remeasure itself.
        recyclerViewTransactions.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerViewTransactions.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new MyTransactionsAdapter(new String[4*4]);
        // The adapter receives 4*4 = 16 slots, all null.
        recyclerViewTransactions.setAdapter(mAdapter);
    }

    // endregion Base Methods

}
