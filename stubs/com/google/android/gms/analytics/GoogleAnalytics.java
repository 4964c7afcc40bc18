/*
 * Plain stand-in for the analytics service, with only the members the app calls: it keeps
 * nothing and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String name) {
        return new Tracker(name);
    }

    /**
     * Only logs in this stub, whereas the library starts reporting for the activity.
     */
    public void reportActivityStart(Activity activity) {
        Log.d("GoogleAnalytics", "stand-in: start " + activity.getLocalClassName());
    }

    public void reportActivityStop(Activity activity) {
        Log.d("GoogleAnalytics", "stand-in: stop " + activity.getLocalClassName());
    }

    /** Dispatches the hits kept locally: the stand-in keeps none. */
    public void dispatchLocalHits() {
    }
}
