/*
 * Drives the browsing path against the stub server: home screen to a make's grid, grid to the
 * preview, swipes and buttons inside the preview, and the background prefetch. Each helper starts
 * afresh through ScreenTest.home() and taps Acura, whose three stub pictures the assertions count
 * on. Whether a URL has been downloaded is judged from the ImageLoader memory cache.
 */
package com.ixmedor.carwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class BrowseTest extends ScreenTest {

    /**
     * True once any cached size of that URL's bitmap is in the shared loader's memory cache.
     */
    static boolean cached(String url) {
        return !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty();
    }

    /** Opens the home screen, taps Acura, then the thumbnail at the position, and gives the controller of the preview that it starts. */
    static ActivityController<ImagePreview> previewController(int position) throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.ib_acura).performClick();
        // The grid is built from the intent the home screen actually started, so it gets the
        // extras exactly as MainActivity set them.
        ImageAdapterSource grid = Robolectric.buildActivity(ImageAdapterSource.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((GridView) grid.findViewById(R.id.gv_thumbnails)).performItemClick(null, position, position);
        // Returned unbuilt, so a caller can step through the lifecycle one stage at a time.
        return Robolectric.buildActivity(ImagePreview.class, shadowOf(grid).getNextStartedActivity());
    }

    static ImagePreview preview(int position) throws Exception {
        return previewController(position).setup().get();
    }

    /**
     * Sends down, move and up at y=100 over 40 ms. For example, 300 to 50 covers 250 px, about
     * 6250 px per second, well past 100 px and 100 px/s.
     */
    static void swipe(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void aMakeOpensItsThumbnailsOnceCountedAndAThumbnailItsPreview() throws Exception {
        MainActivity home = home();
        Utils.numberOfPictures = new int[Utils.carManufacturers.length]; // as before the counts are in

        // With no counts yet, the click shows a loading dialog, and the grid starts only after the
        // download ends and closes it.
        home.findViewById(R.id.ib_acura).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertFalse(loading.isShowing());

        Intent intent = shadowOf(home).getNextStartedActivity();
        ImageAdapterSource grid = Robolectric.buildActivity(ImageAdapterSource.class, intent).setup().get();
        assertEquals(" Acura", grid.getSupportActionBar().getTitle());
        GridView gridView = grid.findViewById(R.id.gv_thumbnails);
        // The stub serves three Acura pictures, so the grid has three cells.
        assertEquals(3, gridView.getAdapter().getCount());
        assertTrue(((String) gridView.getAdapter().getItem(0)).endsWith("/acura/thumbs/1.jpg"));
        // Waiting for the first and last thumbnails shows that the grid's cells load through the
        // shared image loader.
        waitFor(() -> cached((String) gridView.getAdapter().getItem(0)) && cached((String) gridView.getAdapter().getItem(2)));

        // Tapping the second cell must carry position 1 and Acura's index 0 on to the preview.
        gridView.performItemClick(gridView.getChildAt(1), 1, 1);
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(ImagePreview.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("Extra.IMAGE_POSITION", -1));
        assertEquals(0, next.getIntExtra("model", -1));
        assertEquals("Acura", next.getStringExtra("modelToShow"));
    }

    @Test
    public void previewMovesThroughThePicturesUpToBothEnds() throws Exception {
        // Position 1 is the second picture; the label counts from 1.
        ImagePreview preview = preview(1);
        TextView label = preview.findViewById(R.id.tvImageNumber);
        ImageView photo = preview.findViewById(R.id.iv_photo);
        assertEquals("Acura 2", label.getText().toString());
        waitFor(() -> photo.getDrawable() != null && cached(preview.imageUrl[1]));

        // A leftward swipe moves forward, to the third and last picture.
        swipe(photo, 300, 50);
        assertEquals("Acura 3", label.getText().toString());
        // Next at the last picture stays where it is and toasts instead.
        preview.findViewById(R.id.bnextphoto).performClick();
        assertEquals("Acura 3", label.getText().toString());
        assertEquals("You have reached the end of Pictures for Acura's", ShadowToast.getTextOfLatestToast());

        // A rightward swipe goes back; Previous then reaches the first picture, and a second
        // Previous only toasts.
        swipe(photo, 50, 300);
        assertEquals("Acura 2", label.getText().toString());
        preview.findViewById(R.id.bpreviousphoto).performClick();
        assertEquals("Acura 1", label.getText().toString());
        preview.findViewById(R.id.bpreviousphoto).performClick();
        assertEquals("Acura 1", label.getText().toString());
        assertEquals("You have reached the beginning of Pictures for Acura's", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void prefetchCachesEveryPictureOfTheMake() throws Exception {
        for (int position : new int[]{1, 2}) { // the alternating loop, then the trailing one; home() clears the cache
            ImagePrefetch.stopPrefetch();
            ImagePreview preview = preview(position);

            // Every picture URL of the make must end up cached, not only the one on screen.
            waitFor(() -> Arrays.stream(preview.imageUrl).allMatch(BrowseTest::cached));
        }
    }

    @Test
    public void leavingThePreviewEndsItsPrefetch() throws Exception {
        // Stops short of visible(), so the loader can be paused before the preview is shown.
        ActivityController<ImagePreview> controller = previewController(0).create().start().postCreate(null).resume();
        ImagePreview preview = controller.get();
        for (int i = 0; i < 500 && !cached(preview.imageUrl[0]); i++) Thread.sleep(10); // its callback waits on the main looper
        ImageLoader.getInstance().pause(); // holds the prefetch's first load, picture 2, in flight
        controller.visible();
        waitFor(() -> ((ImageView) preview.findViewById(R.id.iv_photo)).getDrawable() != null);
        // Tearing the preview down while the prefetch's load is held should cancel the rest of it.
        controller.pause().stop().destroy();

        // After the loader resumes and the main looper drains, the picture after the held one must
        // still be missing from the cache, so the prefetch did not go on.
        ImageLoader.getInstance().resume();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertFalse(cached(preview.imageUrl[2]));
    }
}
