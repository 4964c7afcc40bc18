/*
 * Robolectric tests of Draw's drawing tools, using real clicks and touches on the canvas. They
 * cover the default glitter stroke, the glitter and colour tubes, stamps, the brush button's page
 * cycling, the eraser and the fill toggle. Colours are read back by rendering the canvas, and the
 * constants below are the exact colours each tool must leave.
 */
package ellenix.apps.glitter_paint;

import static ellenix.apps.glitter_paint.Launch.click;
import static ellenix.apps.glitter_paint.Launch.pixel;
import static ellenix.apps.glitter_paint.Launch.shows;
import static ellenix.apps.glitter_paint.Launch.touch;
import static ellenix.apps.glitter_paint.Launch.tube;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {

    /**
     * Full-alpha ARGB values, compared exactly with rendered pixels; CIRCLE and SQUARE are the two
     * stamp colours.
     */
    static final int GOLD = 0xFFFFC107, SILVER = 0xFF90A4AE, RED = 0xFFE70000, GREEN = 0xFF43A047,
            CIRCLE = 0xFFE53935, SQUARE = 0xFF1E88E5;

    Draw draw;
    View canvas;

    @Before
    public void launch() {
        draw = Launch.draw().get();
        canvas = draw.findViewById(R.id.vDrawing);
    }

    /** What a stroke across the canvas at height y leaves in its middle. */
    int stroke(int y) {
        touch(draw, 40, y, 80, y, 120, y, 160, y, 200, y);
        return pixel(canvas, 120, y);
    }

    @Test
    public void drawingCommitsStrokesAndDotsHidesTheToolbarAndSparkles() {
        assertEquals(Color.WHITE, pixel(canvas, 120, 100));
        assertEquals(GOLD, stroke(100));
        // Drawing switches the toolbar to page 1.
        assertEquals(1, Draw.buttonFlipper.getDisplayedChild());
        // Just after the stroke, the sparkle layer has colour at (160,100), the last MOVE point.
        assertTrue(Color.alpha(pixel(Draw.particleView, 160, 100)) > 0);
        // 600 ms is SPARKLE_LIFE, so every sparkle has aged out by then and the layer is clear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Color.TRANSPARENT, pixel(Draw.particleView, 160, 100));

        // A DOWN and an UP at one spot leave a dot: gold at the point and white 30 px below it.
        touch(draw, 60, 200, 60, 200);
        assertEquals(GOLD, pixel(canvas, 60, 200));
        assertEquals(Color.WHITE, pixel(canvas, 60, 230));
    }

    @Test
    public void glitterPaintsItsPatternMarksItsTubeAndTurnsEveryThirdMove() {
        click(draw, R.id.ibG2);
        assertTrue(shows(tube(draw, R.id.ibG2), R.drawable.tube_selected));
        assertTrue(shows(tube(draw, R.id.ibG1), R.drawable.tube));
        assertEquals(SILVER, stroke(100));

        // The stroke has three MOVE events (x=80, 120, 160), which give one 90-degree turn; the
        // next touch has only two moves, too few for another turn.
        assertEquals(90, Draw.drawingView.rotationAngle);
        touch(draw, 40, 150, 50, 150, 60, 150, 70, 150);
        assertEquals(90, Draw.drawingView.rotationAngle);
    }

    @Test
    public void paintColourBecomesTheStrokeColourAndMarksItsTube() {
        // The first brush tap opens colour page 1, where ibC2 sits.
        click(draw, R.id.ib_brush);
        click(draw, R.id.ibC2);
        assertTrue(shows(tube(draw, R.id.ibC2), R.drawable.tube_selected));
        assertTrue(shows(tube(draw, R.id.ibC1), R.drawable.tube));
        assertEquals(GREEN, stroke(100));

        // At half opacity and effect size 5, the stroke has to come out blended, neither full
        // green nor white.
        Draw.drawingView.setBrushOpacity(0x80);
        Draw.drawingView.setEffectSize(5);
        int faded = stroke(200);
        Draw.drawingView.setBrushOpacity(0xFF);
        assertNotEquals(GREEN, faded);
        assertNotEquals(Color.WHITE, faded);
    }

    @Test
    public void stampIsDrawnCentredOnTheTapAndItsButtonPressed() {
        click(draw, R.id.ib_brush);
        // Two brush taps reach the stamp page.
        click(draw, R.id.ib_brush);
        click(draw, R.id.ibSt2);
        assertTrue(shows((ImageView) draw.findViewById(R.id.ibSt2), R.drawable.paint_pressed));
        assertTrue(shows((ImageView) draw.findViewById(R.id.ibSt1), R.drawable.paint));

        touch(draw, 100, 100, 100, 100);
        assertEquals(SQUARE, pixel(canvas, 100, 100));
        assertEquals(SQUARE, pixel(canvas, 88, 88));
        // The square covers 88 to 111 on both axes around the tap, and 87 and 112 fall just
        // outside it.
        assertEquals(SQUARE, pixel(canvas, 111, 111));
        assertEquals(Color.WHITE, pixel(canvas, 87, 100));
        assertEquals(Color.WHITE, pixel(canvas, 100, 112));
    }

    @Test
    public void brushShowsTheNextPageAppliesItsChoiceAndReturnsFromTheEraser() {
        ViewFlipper colours = draw.findViewById(R.id.vfColorsMenu);
        click(draw, R.id.ib_brush);
        // Each brush tap moves on one page: 0 glitter, 1 colour (red by default), 2 stamps (circle
        // by default), then back to 0.
        assertEquals(1, colours.getDisplayedChild());
        assertEquals(RED, stroke(100));

        click(draw, R.id.ib_brush);
        touch(draw, 100, 200, 100, 200);
        assertEquals(CIRCLE, pixel(canvas, 100, 200));

        click(draw, R.id.ib_brush);
        assertEquals(0, colours.getDisplayedChild());
        assertEquals(GOLD, stroke(150));

        click(draw, R.id.ib_erase);
        // After the eraser, a brush tap returns to glitter page 0, with the brush pressed and the
        // first tube selected, instead of moving on a page.
        click(draw, R.id.ib_brush);
        assertEquals(0, colours.getDisplayedChild());
        assertTrue(shows((ImageView) draw.findViewById(R.id.ib_brush), R.drawable.paint_pressed));
        assertTrue(shows(tube(draw, R.id.ibG1), R.drawable.tube_selected));
        assertEquals(GOLD, stroke(250));
    }

    @Test
    public void eraserClearsThePixelsItCrosses() {
        assertEquals(GOLD, stroke(100));
        click(draw, R.id.ib_erase);
        assertTrue(shows((ImageView) draw.findViewById(R.id.ib_erase), R.drawable.paint_pressed));
        assertTrue(shows((ImageView) draw.findViewById(R.id.ib_brush), R.drawable.paint));
        assertTrue(shows(tube(draw, R.id.ibG1), R.drawable.tube));
        // Erased pixels are transparent, not white, so the white elsewhere belongs to the drawing
        // itself and not to a background behind it.
        assertEquals(Color.TRANSPARENT, stroke(100));
    }

    @Test
    public void fillTogglesTheStyleAndTheButton() {
        ImageView fill = draw.findViewById(R.id.ib_Fill);
        click(draw, R.id.ib_Fill);
        assertTrue(shows(fill, R.drawable.paint_pressed));
        // The button's background also switches, between the ib_fill and ib_line drawables.
        assertEquals(Launch.color(draw.getDrawable(R.drawable.ib_fill)), Launch.color(fill.getBackground()));
        touch(draw, 50, 80, 150, 80, 150, 180, 50, 180, 50, 80);
        // The path closes a square from (50,80) to (150,180), and with fill on, its inside at
        // (100,130) gets painted.
        assertNotEquals(Color.WHITE, pixel(canvas, 100, 130));

        click(draw, R.id.ib_Fill);
        assertTrue(shows(fill, R.drawable.paint));
        assertEquals(Launch.color(draw.getDrawable(R.drawable.ib_line)), Launch.color(fill.getBackground()));
        touch(draw, 200, 80, 300, 80, 300, 180, 200, 180, 200, 80);
        // With fill off, the inside of the same kind of path stays white.
        assertEquals(Color.WHITE, pixel(canvas, 250, 130));
    }
}
