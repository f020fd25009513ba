package com.syvano.android.wesharewecare;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.CancellationSignal;

import com.syvano.android.wesharewecare.helper.AppUtils;
import com.syvano.android.wesharewecare.helper.FingerprintHandler;
import com.syvano.android.wesharewecare.interfaces.OnPasswordAuthentication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: the fingerprint handler and the image helpers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final OnPasswordAuthentication listener = new OnPasswordAuthentication() {
        @Override public void onFingerPrintSuccess() { calls.add("success"); }
        @Override public void onFingerPrintFail() { calls.add("fail"); }
        @Override public void onPermissionDenied() { calls.add("denied"); }
        @Override public void onFingerPrintNotAvailable() { calls.add("not available"); }
        @Override public void onFail() { calls.add("onFail"); }
    };

    @Test
    public void fingerprintWithoutThePermissionIsReportedDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.USE_FINGERPRINT);
        new FingerprintHandler(app, listener)
                .startAuth(app.getSystemService(FingerprintManager.class), null, new CancellationSignal());

        assertEquals(Arrays.asList("denied"), calls);
    }

    @Test
    public void fingerprintSuccessFailureAndErrorReachTheListener() {
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        FingerprintManager manager = app.getSystemService(FingerprintManager.class);
        FingerprintHandler handler = new FingerprintHandler(app, listener);
        handler.startAuth(manager, null, new CancellationSignal());

        ShadowFingerprintManager sensor = Shadow.extract(manager);
        sensor.authenticationSucceeds();
        sensor.authenticationFails();
        // What the manager calls when the sensor gives up.
        handler.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts");

        assertEquals(Arrays.asList("success", "fail", "fail"), calls);
    }

    private File photo(int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void compressBitmapAndSaveToFileWritesASmallCopyInTheFilesImagesFolder() throws Exception {
        File copy = AppUtils.compressBitmapAndSaveToFile(photo(1200, 800), app);

        assertEquals(new File(app.getFilesDir(), "images"), copy.getParentFile());
        Bitmap small = BitmapFactory.decodeFile(copy.getPath());
        assertEquals(600, small.getWidth());
        assertEquals(400, small.getHeight());
    }

    @Test
    public void getCameraPhotoOrientationReadsTheExifRotation() throws Exception {
        File photo = photo(40, 30);
        assertEquals(0, AppUtils.getCameraPhotoOrientation(app, Uri.fromFile(photo), photo.getPath()));

        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(90, AppUtils.getCameraPhotoOrientation(app, Uri.fromFile(photo), photo.getPath()));
    }
}
