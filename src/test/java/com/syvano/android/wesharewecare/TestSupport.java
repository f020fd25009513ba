package com.syvano.android.wesharewecare;

import android.os.Looper;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import stubs.StandInService;

import static org.robolectric.Shadows.shadowOf;

/** Starts an empty stand-in service where the app's base URL points, and waits for async work. */
final class TestSupport {

    private TestSupport() { }

    static StandInService startStandIn() throws IOException {
        return new StandInService(URI.create(System.getProperty("wesharewecare.baseUrl")).getPort());
    }

    /** Runs the main looper until done holds (an AsyncTask's or Glide's result has arrived), 8 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
