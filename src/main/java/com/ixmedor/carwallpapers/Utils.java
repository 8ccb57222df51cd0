package com.ixmedor.carwallpapers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * State and helpers that all screens share: the makes with their picture counts and URLs on the
 * wallpaper server, the More Apps list, the ads and the options menu.
 */
class Utils {

    /**
     * The makes in MainActivity's index order, named as in the ib_ ids. The server keeps the
     * pictures of each under that name.
     */
    static final String[] carManufacturers = {"acura", "alfaromeo", "ariel", "astonmartin", "audi",
            "bentley", "bmw", "bugatti", "cadillac", "chevrolet", "citroen", "dodge", "ferrari",
            "fiat", "ford", "honda", "hyundai", "infiniti", "jaguar", "koenigsegg", "lamborghini",
            "lexus", "lotus", "maserati", "mazda", "mercedes", "mg", "mitsubishi", "nissan", "opel",
            "pegani", "peugeot", "pontiac", "porsche", "renault", "rollsroyce", "saab", "seat",
            "subaru", "suzuki", "toyota", "triumph", "volvo", "vw"};
    static int[] numberOfPictures = new int[carManufacturers.length];

    // One row per app: title, subtitle, price and package id
    static List<List<String>> moreApps = new ArrayList<>();
    static List<String> moreAppsImagePaths = new ArrayList<>();
    static boolean moreAppsDownloaded = false;

    private static String server;
    private static ProgressDialog loadingIndicator;
    private static InterstitialAd interstitial;
    private static int previews = 0;

    // Reads the non-empty lines of a text file on the server
    private static List<String> download(String path) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(server + path).openStream()));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.trim().isEmpty()) lines.add(line);
        }
        reader.close();
        return lines;
    }

    /**
     * Downloads the picture count of each make in the background. When the counts are in, the
     * loading indicator closes and the intent, if any, starts.
     */
    static void getImageCount(final Context context, final Intent intent) {
        server = context.getString(R.string.server);
        new AsyncTask<Void, Void, int[]>() {
            @Override
            protected int[] doInBackground(Void... params) {
                try {
                    List<String> lines = download("counts");
                    int[] counts = new int[carManufacturers.length];
                    for (int i = 0; i < counts.length; i++) {
                        counts[i] = Integer.parseInt(lines.get(i).trim());
                    }
                    return counts;
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(int[] counts) {
                if (counts == null) {
                    if (loadingIndicator != null) loadingIndicator.dismiss();
                    Toast.makeText(context, "No internet Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    numberOfPictures = counts;
                    if (intent != null) {
                        if (loadingIndicator != null) loadingIndicator.dismiss();
                        context.startActivity(intent);
                    }
                }
            }
        }.execute();
    }

    static void showLoadingIndicator(Context context) {
        loadingIndicator = ProgressDialog.show(context, null, "Loading...");
    }

    // The URLs of the pictures of a make, numbered from 1 on the server
    static String[] GetImages(int model, boolean thumbnails) {
        String[] urls = new String[numberOfPictures[model]];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = server + carManufacturers[model] + (thumbnails ? "/thumbs/" : "/") + (i + 1) + ".jpg";
        }
        return urls;
    }

    /**
     * Downloads the More Apps list in the background, unless it is already in. Each line on the
     * server holds title|subtitle|price|package id|icon path.
     */
    static void tryDownloadMoreApps(Context context) {
        if (moreAppsDownloaded) return;
        server = context.getString(R.string.server);
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                try {
                    return download("moreapps");
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<String> lines) {
                if (lines == null) return;
                moreApps = new ArrayList<>();
                moreAppsImagePaths = new ArrayList<>();
                for (String line : lines) {
                    String[] row = line.split("\\|");
                    moreApps.add(Arrays.asList(row).subList(0, 4));
                    moreAppsImagePaths.add(server + row[4]);
                }
                moreAppsDownloaded = true;
            }
        }.execute();
    }

    static void loadBannerAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    static void loadInterstitialAd(Context context) {
        interstitial = new InterstitialAd(context);
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    // True on every third preview
    static boolean shouldShowInterstitial() {
        return ++previews % 3 == 0;
    }

    static void showInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) interstitial.show();
    }

    static void OptionsMenu(Activity activity, LayoutInflater inflater, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.more_apps:
                activity.startActivity(new Intent(activity, MoreApps.class));
                break;
            case R.id.about:
                new AlertDialog.Builder(activity).setView(inflater.inflate(R.layout.about, null))
                        .setPositiveButton("OK", null).show();
                break;
        }
    }
}
