package com.ixmedor.carwallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the screens against the stub server (stubs/server), which the README's command starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /** Runs the main looper until the condition holds, while downloads go on in the background. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // lets views lay out
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the home screen with nothing downloaded yet and waits for the counts and the More Apps list. */
    static MainActivity home() throws InterruptedException {
        Utils.numberOfPictures = new int[Utils.carManufacturers.length];
        Utils.moreAppsDownloaded = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Utils.numberOfPictures[0] > 0 && Utils.moreAppsDownloaded);
        return activity;
    }

    @After
    public void tearDown() {
        // The loader and the prefetch are process-wide; the next test starts them afresh.
        ImagePrefetch.stopPrefetch();
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }
}
