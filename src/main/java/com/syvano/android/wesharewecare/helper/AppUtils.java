/*
 * Image helpers for photo files. compressBitmapAndSaveToFile downsamples an image file in two
 * decode passes and writes the result into the app's private images folder.
 * getCameraPhotoOrientation reads the EXIF orientation tag of a photo path and turns it into a
 * clockwise rotation in degrees. Both methods catch every exception and return null or 0 instead
 * of throwing.
 */
package com.syvano.android.wesharewecare.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Class: AppUtils
 * <p>
 * Purpose: Application utility class to handle collection of common utility methods used in
 * entire app
 */
public class AppUtils {

    public static File compressBitmapAndSaveToFile(File pathname, Context context) {
        FileInputStream in = null;
        File file = null;
        try {
            final int THUMBNAIL_SIZE = 75;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            options.inSampleSize = 4;
            in = new FileInputStream(pathname);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            in = null;
            // The scale doubles while halving again still leaves both sides at least 75 pixels;
            // for a 1200x900 image it goes 1, 2, 4, 8 and stops because 900/8/2 = 56, so the image
            // is decoded at about 150x112.
            int scale = 1;
            while (options.outWidth / scale / 2 >= THUMBNAIL_SIZE &&
                    options.outHeight / scale / 2 >= THUMBNAIL_SIZE) {
                scale *= 2;
            }
            // Decode with inSampleSize
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // The second pass decodes the actual pixels at the chosen power-of-two reduction.
            options2.inSampleSize = scale;
            in = new FileInputStream(pathname);
            Bitmap b = BitmapFactory.decodeStream(in, null, options2);
            in.close();
            String path = context.getFilesDir().getAbsolutePath();
            File folder = new File(path + File.separator + "images");
            if (!folder.exists()) {
                folder.mkdir();
            }
            // The file name is fixed, so each call overwrites the previous output.
            file = new File(folder.getAbsolutePath(), "carServiceImage.png");
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            return file;
        } catch (Exception e) {
            // Any failure, including a missing input file, yields null, so callers must check the
            // result.
            return null;
        }
    }

    public static int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // A missing tag reads as normal orientation, which maps to 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped; mirrored, transposed and normal
            // orientations leave the result at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            Log.i("skt", "[RotateImage] Exif orientation: " + orientation);
            Log.i("skt", "[RotateImage] Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }
}
