/*
 * Plain stand-in for the analytics service's tracker: it logs each hit and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", "stand-in " + name + ": " + hit);
    }
}
