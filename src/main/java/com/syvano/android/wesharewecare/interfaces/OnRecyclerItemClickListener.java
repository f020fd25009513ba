package com.syvano.android.wesharewecare.interfaces;

/**
 * Interface: OnRecyclerItemClickListener
 * <p>
 * Purpose: Listener for Recycler view clicks
 */
public interface OnRecyclerItemClickListener {

    void onItemClick(int adapterPosition);
}
