/*
 * Finds the launcher activity through the package manager rather than by class name, so a changed
 * manifest needs no edit here. NATIVE graphics mode makes drawing into the bitmap produce real
 * pixels. The activity runs for a fixed two seconds, then its decor view is drawn into a bitmap
 * and compressed to a file.
 */
package com.syvano.android.wesharewecare;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.BindException;

import stubs.StandInService;

/**
 * The app's start (not a test; see the README): launches the manifest's launcher activity against
 * the stand-in service and writes what it shows to target/app-start.png. A stand-in already
 * running on the port, started by hand, is used as it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInService service = null;
        try {
            // A BindException means the port is already taken; service stays null and the running
            // instance serves the app.
            service = TestSupport.startStandIn();
        } catch (BindException e) {
            System.out.println("Using the stand-in service already running on the port");
        }
        Application app = RuntimeEnvironment.getApplication();
        // Needs a manifest that declares a launcher activity; its component gives the class to
        // build.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Polls await until 2000 ms of wall time have passed, giving the screen's asynchronous
        // loads time to finish before drawing.
        final long end = System.currentTimeMillis() + 2000;
        TestSupport.await(() -> System.currentTimeMillis() > end);

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/app-start.png");
        // Stops only a service this run started itself.
        if (service != null) {
            service.stop();
        }
    }
}
