/*
 * Robolectric tests of Draw's toolbar actions, driven through real clicks. They cover a new
 * drawing with its confirm dialog, a camera picture, a gallery picture (including a content
 * provider whose file is not an image), rating in the market, the menu toggle, pressing back twice
 * to exit, and a full lifecycle run. Before each test, launch() opens a fresh Draw through the
 * splash. Results are checked by rendering the canvas view into a bitmap and reading its pixels.
 */
package ellenix.apps.glitter_paint;

import static ellenix.apps.glitter_paint.Launch.click;
import static ellenix.apps.glitter_paint.Launch.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * NATIVE graphics makes Canvas really rasterise, so pixel reads return the colours actually drawn
 * instead of blanks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionsTest {

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so picture files don't
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    ActivityController<Draw> controller;
    Draw draw;
    View canvas;

    @Before
    public void launch() {
        controller = Launch.draw();
        draw = controller.get();
        canvas = draw.findViewById(R.id.vDrawing);
    }

    /**
     * A 4x4 picture of one colour; the tests only check its colour on the canvas, so its size
     * doesn't matter.
     */
    static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void newDrawingAsksAndYesClearsTheCanvasNoOnlyCloses() {
        Draw.drawingView.setKaleidoscopeCount(2);
        Launch.touch(draw, 40, 100, 80, 100, 120, 100);
        click(draw, R.id.ib_new);
        // The latest dialog is the one the ib_new click just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ib_new_dialog_no).performClick();
        assertFalse(dialog.isShowing());
        // No closes the dialog but keeps the drawing: (80,100) lies on the stroke, so it stays
        // gold.
        assertEquals(ToolsTest.GOLD, pixel(canvas, 80, 100));

        click(draw, R.id.ib_new);
        // Set again while the dialog is open, so Yes has to clear the canvas with a kaleidoscope
        // count of 2 in force.
        Draw.drawingView.setKaleidoscopeCount(2);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ib_new_dialog_yes).performClick();
        assertFalse(dialog.isShowing());
        // Yes wipes the same point back to white.
        assertEquals(Color.WHITE, pixel(canvas, 80, 100));
    }

    @Test
    public void cameraPictureBecomesTheCanvas() {
        click(draw, R.id.ib_openCamera);
        // The camera is asked for with ACTION_IMAGE_CAPTURE for a result, and the reply below
        // answers that same request.
        IntentForResult capture = shadowOf(draw).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        // A capture result carries its picture as the "data" extra, a Bitmap, here solid green.
        shadowOf(draw).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", solid(Color.GREEN)));
        assertEquals(Color.GREEN, pixel(canvas, 10, 10));
        // Green both near the top-left and near the bottom-right shows that the 4x4 picture covers
        // the whole canvas.
        assertEquals(Color.GREEN, pixel(canvas, canvas.getWidth() - 10, canvas.getHeight() - 10));
    }

    @Test
    public void galleryPictureBecomesTheCanvas() throws Exception {
        click(draw, R.id.ib_OpenGallery);
        // The gallery button starts a chooser, and the actual pick request travels inside it as
        // EXTRA_INTENT.
        IntentForResult chooser = shadowOf(draw).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        File picture = folder.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            solid(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(draw).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Color.BLUE, pixel(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2));

        Robolectric.setupContentProvider(Pictures.class, "pictures");
        // An empty text file: the provider opens it without trouble, but it cannot be decoded as a
        // picture.
        File notAPicture = folder.newFile("notes.txt");
        click(draw, R.id.ib_OpenGallery);
        chooser = shadowOf(draw).getNextStartedActivityForResult();
        shadowOf(draw).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://pictures" + notAPicture.getPath())));
        assertEquals("error...", ShadowToast.getTextOfLatestToast());
        // A failed decode shows "error..." and leaves the earlier blue picture in place.
        assertEquals(Color.BLUE, pixel(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2));
    }

    /** A provider of files by path, whose rows have only a display name, as many apps share. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Zero rows for any query, so a reader asking for a first row or for another column
            // finds nothing.
            return new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The remaining operations are not supported here and just answer null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void rateOpensTheMarketPageOrSaysItCannot() {
        click(draw, R.id.ib_rate);
        // One tap shows the rate toast and starts ACTION_VIEW on the app's market page.
        assertEquals(draw.getString(R.string.rate), ShadowToast.getTextOfLatestToast());
        Intent market = shadowOf(draw).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=ellenix.apps.glitter_paint"), market.getData());

        // With checkActivities(true), startActivity throws ActivityNotFoundException when no
        // activity resolves the intent, and none resolves market: here, so Draw's failure branch
        // runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(draw, R.id.ib_rate);
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showMenuTogglesTheToolbar() {
        click(draw, R.id.ib_showMenu);
        // The first tap shows toolbar page 1, and the second returns to Draw.menuPage.
        assertEquals(1, Draw.buttonFlipper.getDisplayedChild());
        click(draw, R.id.ib_showMenu);
        assertEquals(Draw.menuPage, Draw.buttonFlipper.getDisplayedChild());
    }

    @Test
    public void backClosesOnlyWhenPressedTwiceWithinTwoSeconds() {
        draw.onBackPressed();
        // The first press only warns.
        assertEquals(draw.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(draw.isFinishing());

        // Advances the main looper by 2000 ms, so a press exactly two seconds later counts as a
        // new first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Clears recorded toasts, so the next check proves that a new warning was shown.
        ShadowToast.reset();
        draw.onBackPressed();
        assertEquals(draw.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(draw.isFinishing());

        // A second press inside the window finishes Draw.
        draw.onBackPressed();
        assertTrue(draw.isFinishing());
    }

    @Test
    public void adsAndAnalyticsFollowTheScreenWithoutFailing() {
        // Only checks that pausing, resuming, pausing again, stopping and destroying Draw throw
        // nothing.
        controller.pause().resume().pause().stop().destroy();
    }
}
