/*
 * Shows one list_item_transaction row per element of a String array. Only the array's length is
 * used, for the row count. Binding changes nothing, so every row shows the layout exactly as
 * inflated.
 */
package com.syvano.android.wesharewecare.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvano.android.wesharewecare.R;

public class MyTransactionsAdapter extends RecyclerView.Adapter<MyTransactionsAdapter.MyViewHolder> {
    private String[] mDataset;

    public MyTransactionsAdapter(String[] myDataset) {
        mDataset = myDataset;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_transaction, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The row count is the array length. A null array would throw here.
        return mDataset.length;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    }

    /**
     * Keeps only the row's root view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        View content;

        MyViewHolder(View itemView) {
            super(itemView);
            content = itemView;
        }
    }
}
