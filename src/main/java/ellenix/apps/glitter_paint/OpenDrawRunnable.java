/*
 * Starts the Draw activity from the splash screen, then finishes the splash activity so it closes.
 */
package ellenix.apps.glitter_paint;

import android.content.Intent;

class OpenDrawRunnable implements Runnable {

	final SplashScreen splash;
	
	OpenDrawRunnable(SplashScreen splash) {
		this.splash = splash;
	}
	
	@Override
	public void run() {
	    splash.startActivity(new Intent(splash, Draw.class));
	    // close splash activity
	    splash.finish();
	}
}
