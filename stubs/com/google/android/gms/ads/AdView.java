/*
 * Plain stand-in for the ads service's banner: an empty View in the layout that loads and shows
 * no ad, with only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "stand-in: no ad loaded, test devices " + request.testDevices);
    }

    /**
     * Empty in this stub; the library's banner resumes its ad processing here.
     */
    public void resume() {
    }

    public void pause() {
    }
}
