/*
 * Initialises the ads library with the application context rather than the activity itself; the
 * constructor is private, so the class is only called statically.
 */
package ellenix.apps.glitter_paint.app;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * The app's ads set-up, run before the banner loads.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void init(Activity activity) {
        MobileAds.initialize(activity.getApplicationContext());
    }
}
