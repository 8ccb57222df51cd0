/*
 * Checks the home screen once ScreenTest.home() has waited for the stub server's counts and More
 * Apps list. It covers the toolbar, a click listener on each make's button, the downloaded data,
 * the storage permission prompt and what a denial does.
 */
package com.ixmedor.carwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ScreenTest {

    @Test
    public void homeScreenBindsTheMakesAndAsksForStorage() throws Exception {
        MainActivity activity = home();

        assertEquals(" Car Wallpapers", activity.getSupportActionBar().getTitle());
        assertNotNull(((Toolbar) activity.findViewById(R.id.my_toolbar)).getLogo());
        for (String make : Utils.carManufacturers) {
            // Button ids are ib_ followed by the make, so a missing button resolves to id 0, gets
            // a null view and fails the test.
            int id = activity.getResources().getIdentifier("ib_" + make, "id", activity.getPackageName());
            assertTrue(make, activity.findViewById(id).hasOnClickListeners());
        }
        // From the stub server: Acura has 3 pictures, BMW 2, Alfa Romeo none, and 3 apps are listed
        assertEquals(3, Utils.numberOfPictures[0]);
        // Index 1 is alfaromeo and index 6 is bmw, in the order of Utils.carManufacturers.
        assertEquals(0, Utils.numberOfPictures[1]);
        assertEquals(2, Utils.numberOfPictures[6]);
        assertEquals(3, Utils.moreApps.size());

        // An explanation dialog comes first; only accepting it leads to the system request, with
        // code 1000.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that work queued by the click runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedStorageClosesTheHomeScreen() throws Exception {
        MainActivity activity = home();

        // Feeds a denial straight into the callback, as the system would after the request.
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("This App Requires Storage Permission for saving selected Wallpaper to your device",
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
