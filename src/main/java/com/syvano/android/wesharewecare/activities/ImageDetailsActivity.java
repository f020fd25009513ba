/*
 * Shows one picture full screen, decoded from the URI that AppController builds from the imageId
 * extra, and closes when the close icon is tapped.
 */
package com.syvano.android.wesharewecare.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvano.android.wesharewecare.R;
import com.syvano.android.wesharewecare.baseclasses.BaseActivity;
import com.syvano.android.wesharewecare.controllers.AppController;

import java.io.IOException;

public class ImageDetailsActivity extends BaseActivity
{
    private ImageView imageView;
    private ImageView imageViewClose;


    // region **************************************** Base Methods **************************************************

    @Override
    public void init() { }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_image_details);

        imageView = findViewById(R.id.imageView_image_details_content);
        imageViewClose = findViewById(R.id.imageView_image_details_close);
    }

    @Override
    public void initListeners()
    {
        // The close icon is the only control; it ends this activity and returns to the screen
        // below it.
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public void initData()
    {
        // extras must not be null here; if the imageId key is missing, getInt returns 0 and that
        // id is used.
        Bundle extras = getIntent().getExtras();

        try
        {
            // Decodes the whole image synchronously. If it can't be read, a toast says so and the
            // screen closes.
            Bitmap bitmap = MediaStore.Images.Media
                    .getBitmap(this.getContentResolver(),
                            AppController.getImageUri( extras.getInt("imageId") + ""));
            imageView.setImageBitmap(bitmap);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "The picture could not be opened", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    // endregion Base Methods

}
