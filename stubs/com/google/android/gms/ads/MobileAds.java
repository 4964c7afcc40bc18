/*
 * Plain stand-in for the ads service's set-up: it starts nothing and reaches no server.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.d("MobileAds", "stand-in: ads set up for " + context.getPackageName());
    }
}
