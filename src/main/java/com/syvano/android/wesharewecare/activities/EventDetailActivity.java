/*
 * Shows one event in detail: a collapsing header with the event picture, plus title, description
 * and date, all taken from the launching intent's extras. initCollapsingToolbar loads the picture
 * for the imageId extra and hides the toolbar text until the header is fully collapsed. A tap on
 * the header forwards the same extras to ImageDetailsActivity.
 */
package com.syvano.android.wesharewecare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvano.android.wesharewecare.R;
import com.syvano.android.wesharewecare.baseclasses.BaseActivity;
import com.syvano.android.wesharewecare.controllers.AppController;

import java.util.Date;

public class EventDetailActivity extends BaseActivity
{
    /**
     * Assigned in initCollapsingToolbar, which initViews calls; initListeners depends on it
     * already being set.
     */
    private CollapsingToolbarLayout collapsingToolbarLayoutTitle;

    private Toolbar toolbar;
    private TextView textViewToolbarTitle;
    private TextView textViewEventDesc;
    private TextView textViewEventTitle;
    private TextView textViewEventDate;


    // region ************************************** Base Methods ***********************************************

    @Override
    public void init() {

    }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_event_detail);

        toolbar = findViewById(R.id.toolbar_eventDetail_title);
        toolbar.setLogo(R.mipmap.ic_app);
        toolbar.setTitle("");
        textViewToolbarTitle = toolbar.findViewById(R.id.textView_eventDetail_title);
        // Starts empty; the offset listener switches it between "Details" and empty.
        textViewToolbarTitle.setText("");

        textViewEventDesc = findViewById(R.id.textView_eventDetail_content);
        textViewEventTitle = findViewById(R.id.textView_eventDetail_collapsible_title);
        textViewEventDate = findViewById(R.id.textView_eventDetail_publishedDate);

        setSupportActionBar(toolbar);
        // The action bar can be absent, so the home display flag is set only when it exists.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        initCollapsingToolbar();
    }

    @Override
    public void initListeners()
    {
        collapsingToolbarLayoutTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                showImageDetails();
            }
        });
    }

    @Override
    public void initData()
    {
        populateFields();
    }

    // endregion Base Methods


    // region ***************************************** Private Methods *********************************************

    private void initCollapsingToolbar()
    {
        Bundle extras = getIntent().getExtras();

        collapsingToolbarLayoutTitle = findViewById(R.id.collapsingToolbar_eventDetail_title);
        collapsingToolbarLayoutTitle.setTitle("");
        AppBarLayout appBarLayout = findViewById(R.id.appbar_eventDetail_title);
        appBarLayout.setExpanded(true);

        ImageView imageView = collapsingToolbarLayoutTitle.findViewById(R.id.imageView_eventDetail_title);

        // Without an imageId extra nothing is loaded into the header image.
        if (extras != null && extras.containsKey("imageId"))
        {
            // The int id is turned into a string to build the URI.
            Glide.with(this).load(AppController.getImageUri(extras.getInt("imageId") + "")).into(imageView);
        }

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            // These fields are per-listener state: scrollRange is read once on the first callback,
            // and isShow stops the text from being reset on every scroll step.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                if (scrollRange == -1)
                {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // verticalOffset runs from 0 when expanded down to minus the range when collapsed.
                // With a range of 300, an offset of -300 gives 0 and shows "Details". Then -299
                // clears it again, because isShow is set.
                if (scrollRange + verticalOffset == 0)
                {
                    textViewToolbarTitle.setText("Details");
                    isShow = true;
                }
                else if (isShow)
                {
                    textViewToolbarTitle.setText("");
                    isShow = false;
                }
            }
        });
    }

    private void populateFields()
    {
        Bundle bundle = getIntent().getExtras();

        // With no extras, the description and title become null. A bundle that lacks one of these
        // keys also gives null from getString.
        textViewEventDesc.setText(bundle != null? bundle.getString("postDesc") : null);

        textViewEventTitle.setText(bundle != null? bundle.getString("postTitle") : null);
        // The date falls back to the current time's Date.toString only when there are no extras at
        // all.
        textViewEventDate.setText(bundle != null? bundle.getString("postDate") : new Date().toString());
    }

    private void showImageDetails()
    {
        Intent detailIntent = new Intent(this, ImageDetailsActivity.class);
        // All extras are forwarded, including imageId, so the image screen builds the same image
        // URI.
        detailIntent.putExtras(getIntent().getExtras());
        startActivity(detailIntent);
    }

    // endregion Private Methods

}
