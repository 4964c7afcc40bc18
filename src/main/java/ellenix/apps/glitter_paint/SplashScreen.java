/*
 * Shows the splash layout, then queues OpenDrawRunnable to run SPLASH_DELAY ms later on the main
 * thread; StartTest expects Draw to be started and the splash finishing by then.
 */
package ellenix.apps.glitter_paint;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher screen: shows the splash layout, then OpenDrawRunnable opens Draw after a short delay.
 */
public class SplashScreen extends Activity {

    /**
     * How long the splash stays on screen, in ms.
     */
    static final int SPLASH_DELAY = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The Handler is bound to the main looper, because onCreate runs on the main thread.
        new Handler().postDelayed(new OpenDrawRunnable(this), SPLASH_DELAY);
    }
}
