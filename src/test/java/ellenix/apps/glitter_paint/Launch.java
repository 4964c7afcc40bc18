/*
 * Test helpers shared by the Robolectric tests: they start the app as the launcher does, send
 * touches and clicks to Draw, and read back what views render. draw() builds on splash(): it idles
 * the main looper for SPLASH_DELAY, takes the intent the splash started, and builds Draw from it,
 * so Draw receives exactly what the splash sent.
 */
package ellenix.apps.glitter_paint;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the app from its launcher, and touches and reads views as a user would see them. */
final class Launch {

    private Launch() {
    }

    /** The launcher's SplashScreen, started and shown. */
    static ActivityController<SplashScreen> splash() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent is passed, so the splash sees the same action and categories as a
        // launch from the home screen.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, post-create, resume and visible, so the splash is on screen
        // and its delayed task is queued.
        return Robolectric.buildActivity(SplashScreen.class, launcher).setup();
    }

    /** Draw as the splash opens it after its delay. */
    static ActivityController<Draw> draw() {
        SplashScreen splash = splash().get();
        // Idling for exactly the delay runs the queued task; a shorter idle would leave no started
        // activity to take.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SPLASH_DELAY));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(Draw.class, next).setup();
    }

    /** A tap on a button of Draw, which must answer it. */
    static void click(Draw draw, int id) {
        // performClick returns true only when a click listener ran, so this fails on a button Draw
        // doesn't handle.
        assertTrue(draw.findViewById(id).performClick());
    }

    /**
     * A finger put on the screen at the first point of the canvas, moved through the others and
     * lifted at the last.
     */
    static void touch(Draw draw, float... xy) {
        // The canvas's position in the window is added to each point, because the activity's
        // dispatchTouchEvent takes window coordinates.
        int[] canvas = new int[2];
        draw.findViewById(R.id.vDrawing).getLocationInWindow(canvas);
        // All events of one gesture share this down time, as real gestures do.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // Points come as x,y pairs: the first is DOWN, the last UP and the rest MOVE.
            // touch(draw, 60, 200, 60, 200) is a tap, while a single pair gives only a DOWN, since
            // i == 0 is checked first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The final 0 is the meta state, meaning no modifier keys are held.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    canvas[0] + xy[i], canvas[1] + xy[i + 1], 0);
            draw.dispatchTouchEvent(event);
            // Returns the event to MotionEvent's pool once it has been dispatched.
            event.recycle();
        }
    }

    /** The colour of a placeholder shape. */
    static int color(Drawable shape) {
        // Test shapes are GradientDrawables; any other drawable makes this cast throw
        // ClassCastException.
        return ((GradientDrawable) shape).getColor().getDefaultColor();
    }

    /** Whether an image view shows the placeholder shape of that resource. */
    static boolean shows(ImageView view, int drawable) {
        // Compares only fill colours, so two resources of the same colour can't be told apart
        // here.
        return color(view.getDrawable()) == color(view.getContext().getDrawable(drawable));
    }

    /** The tube behind a glitter or colour button. */
    static ImageView tube(Draw draw, int button) {
        // Relies on each button sitting in a parent whose first child is its tube image.
        return (ImageView) ((ViewGroup) draw.findViewById(button).getParent()).getChildAt(0);
    }

    /** What the view shows at a point of it. */
    static int pixel(View view, int x, int y) {
        // Renders the whole view, background included, into a fresh bitmap and reads one pixel; x
        // and y are view coordinates and must lie inside it, or getPixel throws.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }
}
