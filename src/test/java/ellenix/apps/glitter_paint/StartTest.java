/*
 * Checks the launch path: the splash starts nothing before SPLASH_DELAY, and afterwards it has
 * started Draw and is finishing. A Draw opened this way is laid out, shows the first toolbar page
 * and has a particle view.
 */
package ellenix.apps.glitter_paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensDrawAfterItsDelayAndFinishes() {
        SplashScreen splash = Launch.splash().get();
        // peek leaves the intent queued, unlike getNextStartedActivity.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SPLASH_DELAY));
        assertEquals(Draw.class.getName(), shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Draw draw = Launch.draw().get();
        // A width above zero proves that layout has run for the canvas.
        assertTrue(draw.findViewById(R.id.vDrawing).getWidth() > 0);
        assertEquals(View.VISIBLE, draw.findViewById(R.id.ib_brush).getVisibility());
        assertEquals(0, Draw.buttonFlipper.getDisplayedChild());
        assertNotNull(Draw.particleView);
    }
}
