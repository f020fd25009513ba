package com.syvano.android.wesharewecare.background;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * A bitmap target that carries the id of the event whose picture it loads.
 */
public abstract class GlideImageLoaderTarget extends SimpleTarget<Bitmap> {
    int eventId;

    public int getEventId() {
        return eventId;
    }

    public GlideImageLoaderTarget(int width, int height, int eventId) {
        super(width, height);
        this.eventId = eventId;
    }
}
