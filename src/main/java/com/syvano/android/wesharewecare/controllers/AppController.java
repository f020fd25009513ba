package com.syvano.android.wesharewecare.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.File;
import java.io.FileOutputStream;

public class AppController {

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 5;

    /**
     * Method to store the image to sdcard and get the details
     * @param context context used to request the storage permission
     * @param image image from which the file needs to be saved
     * @param imageName name of the image
     * @return the absolute path of the image, or null if the folder or the file could not be written
     */
    public static String saveImage(Context context,Bitmap image, String imageName) {
        String fileName = "JPEG_" + imageName + ".jpg";
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/MyShare");
        boolean success=true;
        if(!root.exists())
        {
           checkPermission(context);
           success=root.mkdirs();
        }
        String url=null;
        if(success) {
            File dest = new File(root, fileName);
            try {
                FileOutputStream out = new FileOutputStream(dest);
                image.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                url=dest.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    public static Uri getImageUri(String imageName){
        String fileName = "JPEG_" + imageName + ".jpg";
        return Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/MyShare/"+fileName));
    }

    /**
     * Checks the external storage write permission and requests it when it is missing
     * @param context activity context used to request the permission
     * @return true if the permission is already granted
     */
    public static boolean checkPermission(final Context context)
    {
        if(ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setMessage("This permission is needed for faster loading of images");
                alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                });
                alertBuilder.show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_EXTERNAL_STORAGE);
            }
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
