/*
 * Covers the More Apps screen and the two menu entries, with the list served by the stub server.
 * The screen is reached by Back on the home screen and through the options menu. Rows are checked
 * through the adapter, and taps through the intent each one starts.
 */
package com.ixmedor.carwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreAppsTest extends ScreenTest {

    /**
     * Binds a fresh row for the position, with no recycled view, and reads one of its text fields.
     */
    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void backOpensTheListWithPricesAndARowOpensItsStorePage() throws Exception {
        MainActivity home = home();
        // Back on the home screen opens More Apps instead of closing.
        home.onBackPressed();
        Intent intent = shadowOf(home).getNextStartedActivity();
        MoreApps moreApps = Robolectric.buildActivity(MoreApps.class, intent).setup().get();

        ListView list = moreApps.findViewById(R.id.lVMoreApps);
        // The stub lists three apps; the first is free and the second costs $1.99.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Bike Wallpapers", text(list, 0, R.id.tv_title));
        assertEquals("Wallpapers of motorbikes", text(list, 0, R.id.tv_subtitle));
        assertEquals("Free", text(list, 0, R.id.tv_price));
        assertEquals("$1.99", text(list, 1, R.id.tv_price));

        // A tap on the second row asks for the store page of that row's package through the market
        // scheme.
        list.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.planewallpapers", shadowOf(moreApps).getNextStartedActivity().getDataString());

        // Where nothing handles market:// but a browser handles https, the web page opens
        String page = "https://play.google.com/store/apps/details?id=com.example.planewallpapers";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(moreApps.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With activity checks on, starting an intent that nothing handles throws, and the screen
        // falls back to the https page.
        shadowOf(moreApps.getApplication()).checkActivities(true);
        list.performItemClick(null, 1, 1);
        assertEquals(page, shadowOf(moreApps).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutTheListTheScreenSaysSoAndCloses() {
        // With no list downloaded, create() alone makes the screen toast and finish.
        Utils.moreAppsDownloaded = false;
        MoreApps moreApps = Robolectric.buildActivity(MoreApps.class).create().get();

        assertEquals("No internet Connection!", ShadowToast.getTextOfLatestToast());
        assertTrue(moreApps.isFinishing());
    }

    @Test
    public void menuOpensMoreAppsAndAbout() throws Exception {
        MainActivity home = home();

        shadowOf(home).clickMenuItem(R.id.more_apps);
        assertEquals(MoreApps.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        shadowOf(home).clickMenuItem(R.id.about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        // The about layout's first child holds the app name.
        assertEquals("Car Wallpapers", ((TextView) ((ViewGroup) shadowOf(about).getView()).getChildAt(0)).getText().toString());
    }
}
