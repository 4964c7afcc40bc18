/*
 * Draws short-lived sparkles over the canvas. onTouchEvent adds SPARKLES_PER_TOUCH sparkles for
 * each down or move, all timed from the same uptime instant. onDraw moves each sparkle outward
 * from its touch point and fades it in proportion to its age, then drops it once SPARKLE_LIFE ms
 * have passed. onDraw keeps requesting frames only while a sparkle remains, so the animation stops
 * by itself.
 */
package ellenix.apps.glitter_paint.sparkle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Sparkle layer laid over the canvas. Each down or move handed to it starts a few sparkles at the
 * touch point; they drift outwards and fade out over SPARKLE_LIFE ms. It never keeps a touch, so
 * the canvas below still gets it.
 */
public class ParticalView extends View {

    static final long SPARKLE_LIFE = 600;
    static final int SPARKLES_PER_TOUCH = 3;
    static final float SPARKLE_RADIUS = 4;
    static final float SPARKLE_SPREAD = 40;

    /** One sparkle: where it starts, how far it drifts over its life, when it starts, its colour. */
    private static final class Sparkle {
        float x, y, dx, dy;
        /**
         * Uptime in ms, the same clock onDraw reads, so changes to the wall clock don't affect a
         * sparkle's age.
         */
        long start;
        int color;
    }

    /**
     * Both onTouchEvent and onDraw use this list, and both run on the UI thread, so it is never
     * read and changed at once.
     */
    private final ArrayList<Sparkle> sparkles = new ArrayList<Sparkle>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public ParticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            long now = SystemClock.uptimeMillis();
            for (int i = 0; i < SPARKLES_PER_TOUCH; i++) {
                Sparkle s = new Sparkle();
                s.x = event.getX();
                s.y = event.getY();
                // nextFloat()*2-1 lies in [-1, 1), so each offset is from -40 px up to but not
                // including 40 px; for example, 0.75 gives 0.5*40 = 20 px.
                s.dx = (random.nextFloat() * 2 - 1) * SPARKLE_SPREAD;
                s.dy = (random.nextFloat() * 2 - 1) * SPARKLE_SPREAD;
                s.start = now;
                // A random hue with fixed saturation 0.6 and full value always gives a bright,
                // light colour.
                s.color = Color.HSVToColor(new float[] {random.nextFloat() * 360, 0.6f, 1});
                sparkles.add(s);
            }
            // Without this call, new sparkles would wait for something else to redraw the view.
            invalidate();
        }
        // Because ACTION_DOWN is not consumed, the framework sends this view no later events of
        // that gesture by itself, so moves arrive here only when other code passes them in.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        Iterator<Sparkle> it = sparkles.iterator();
        while (it.hasNext()) {
            Sparkle s = it.next();
            // Fraction of life used: a sparkle 300 ms old gives 300/600 = 0.5, so it sits halfway
            // along its drift at alpha round(127.5) = 128.
            float age = (now - s.start) / (float) SPARKLE_LIFE;
            if (age >= 1) {
                // Removing through the iterator avoids a ConcurrentModificationException from this
                // loop.
                it.remove();
                continue;
            }
            paint.setColor(s.color);
            // Must follow setColor, because setColor replaces the alpha with the colour's own
            // opaque one.
            paint.setAlpha(Math.round(255 * (1 - age)));
            canvas.drawCircle(s.x + s.dx * age, s.y + s.dy * age, SPARKLE_RADIUS, paint);
        }
        // Once the last sparkle expires, no more frames are requested until the next touch.
        if (!sparkles.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
