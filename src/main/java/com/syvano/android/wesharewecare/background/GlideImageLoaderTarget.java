package com.syvano.android.wesharewecare.background;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * A bitmap target that carries an int with the request. EventsAdapter passes the event id here.
 */
public abstract class GlideImageLoaderTarget extends SimpleTarget<Bitmap> {
    int eventPosition;

    public int getEventPosition() {
        return eventPosition;
    }

    public GlideImageLoaderTarget(int width, int height, int eventPosition) {
        super(width, height);
        this.eventPosition = eventPosition;
    }
}
