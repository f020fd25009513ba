package com.syvano.android.wesharewecare;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StandInService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts an empty stand-in service where the app's base URL points, waits for async work and
 * follows the screens that the app starts.
 */
final class TestSupport {

    private TestSupport() { }

    static StandInService startStandIn() throws IOException {
        return new StandInService(URI.create(System.getProperty("wesharewecare.baseUrl")).getPort());
    }

    /** Runs the main looper until done holds (an AsyncTask's or Glide's result has arrived), 8 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Checks that the screen from started the given one next, and creates that one as the host would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
