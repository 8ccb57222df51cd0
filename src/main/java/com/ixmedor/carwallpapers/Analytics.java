/*
 * Builds a fresh map for each hit and passes it to one tracker that every caller shares for the
 * life of the process. Screen views are keyed "screen", and events are keyed "category" and
 * "action".
 */
package com.ixmedor.carwallpapers;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands screen views and events to the analytics tracker.
 */
class Analytics {
    private static final Tracker tracker = new Tracker();

    static void sendView(Context context, String screenName) {
        Map<String, String> hit = new HashMap<>();
        hit.put("screen", screenName);
        tracker.send(hit);
    }

    static void sendEvent(Context context, String category, String action) {
        Map<String, String> hit = new HashMap<>();
        hit.put("category", category);
        hit.put("action", action);
        tracker.send(hit);
    }
}
