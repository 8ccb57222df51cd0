/*
 * Follows a picture from the preview's save button through DoCropping to the system wallpaper, and
 * covers two failures: a save that can't write and a cropping screen opened with nothing saved.
 * The save writes the JPEG to the fixed path that DoCropping reads, so the first test chains both
 * screens through that file and the intent between them.
 */
package com.ixmedor.carwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class WallpaperTest extends ScreenTest {

    @Test
    public void savedPictureOpensCroppingWhichSetsItsCentreAsWallpaper() throws Exception {
        // Granting the permission and mounting storage let the save write under external storage;
        // the second test leaves both out so that it fails.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImagePreview preview = BrowseTest.preview(0);
        View save = preview.findViewById(R.id.bdocrop);
        // A click before the button has a listener would do nothing, so the test waits for one.
        waitFor(save::hasOnClickListeners);
        save.performClick();

        // This is the same path DoCropping decodes, so the file is the hand-off between the two
        // screens.
        File saved = new File(Environment.getExternalStorageDirectory(), "Android/data/com.ixmedor.carwallpapers/ImageTemp.jpg");
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(picture);
        // The save is expected to make exactly one insert through the content resolver.
        assertEquals(1, shadowOf(preview.getContentResolver()).getInsertStatements().size());
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(DoCropping.class.getName(), intent.getComponent().getClassName());

        DoCropping cropping = Robolectric.buildActivity(DoCropping.class, intent).setup().get();
        assertNotNull(((ImageView) cropping.findViewById(R.id.iv_crop)).getDrawable());
        cropping.findViewById(R.id.b_setwallpaper).performClick();

        // The landscape picture keeps its height; its width is cut to the portrait screen's proportions
        Bitmap wallpaper = BitmapFactory.decodeFileDescriptor(WallpaperManager.getInstance(cropping)
                .getWallpaperFile(WallpaperManager.FLAG_SYSTEM).getFileDescriptor());
        // The expected width repeats DoCropping's arithmetic. For example, a 900 px tall picture
        // on a 1080x1920 screen gives 900*1080/1920 = 506.
        DisplayMetrics screen = cropping.getResources().getDisplayMetrics();
        assertEquals(picture.getHeight(), wallpaper.getHeight());
        assertEquals(picture.getHeight() * screen.widthPixels / screen.heightPixels, wallpaper.getWidth());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertTrue(cropping.isFinishing());
    }

    @Test
    public void aSaveThatFailsTellsTheUserAndOpensNoCropping() throws Exception {
        ImagePreview preview = BrowseTest.preview(0); // no storage permission: Android/data/... isn't there
        View save = preview.findViewById(R.id.bdocrop);
        waitFor(save::hasOnClickListeners);
        save.performClick();

        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        // No intent is started, so DoCropping never opens.
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void croppingWithoutASavedPictureTellsTheUserAndCloses() {
        // With no decodable file at the temp path, create() alone toasts and finishes the screen.
        DoCropping cropping = Robolectric.buildActivity(DoCropping.class).create().get();

        assertEquals("No saved picture to set as wallpaper", ShadowToast.getTextOfLatestToast());
        assertTrue(cropping.isFinishing());
    }
}
