// Stand-in for the analytics service's tracker, which is not served: it logs each hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> hit) {
        Log.i("Tracker", hit.toString());
    }
}
