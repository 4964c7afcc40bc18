/*
 * Application subclass that stores itself in a static field during onCreate so any code can reach
 * it through getInstance. It builds one analytics Tracker per TrackerId on first request and names
 * it after the enum constant.
 */
package ellenix.apps.glitter_paint.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: reachable from anywhere through getInstance(), and keeper of the analytics
 * trackers, each made on first use.
 */
public class App extends Application {

    /**
     * Null until onCreate runs, which Android does once per process before any activity starts.
     */
    private static App instance;

    private final HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Synchronized, so two threads asking for the same id cannot both create a tracker. The first
     * call for GLOBAL_TRACKER makes a tracker named "GLOBAL_TRACKER", and every later call returns
     * that same object.
     */
    public synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
        }
        return trackers.get(trackerId);
    }
}
