/*
 * Runs init, initViews, initListeners and initData once, in that order, right after
 * super.onCreate. Each subclass can therefore rely on its earlier steps being done when a later
 * one runs.
 */
package com.syvano.android.wesharewecare.baseclasses;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract void init();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initViews();
        initListeners();
        initData();
    }
}
