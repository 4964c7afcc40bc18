/*
 * Robolectric tests of the save button. With storage permission, a click disables the button and
 * shows the ShareLoad view. Once the main looper idles, a PNG of the canvas is written into
 * Creativity on external storage, sent to the media scanner and confirmed by a toast, and the
 * button is enabled again. Further tests cover a write that fails and a save that must first ask
 * for the permission. Every test starts with one gold stroke at y=100 from x=40 to 160.
 */
package ellenix.apps.glitter_paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    /**
     * The third test relies on this permission not being granted when Draw starts.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    Draw draw;
    View save;
    File folder;

    @Before
    public void launch() {
        draw = Launch.draw().get();
        save = draw.findViewById(R.id.ib_save);
        // The folder Draw is expected to save into, under Robolectric's external storage
        // directory.
        folder = new File(Environment.getExternalStorageDirectory(), "Creativity");
        Launch.touch(draw, 40, 100, 80, 100, 120, 100, 160, 100);
    }

    /**
     * listFiles returns null when the folder is missing or is a plain file, which counts here as
     * no saved files.
     */
    File[] saved() {
        File[] files = folder.listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void savingTwiceWritesTwoPngsOfTheCanvasAndEnablesTheButtonAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        save.performClick();
        // Right after the click the save is still running: the button is disabled and the progress
        // view visible.
        assertFalse(save.isEnabled());
        assertEquals(View.VISIBLE, draw.findViewById(R.id.ShareLoad).getVisibility());

        // Running the queued main-thread tasks finishes the save.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(draw.getString(R.string.dialog_Save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(save.isEnabled());
        File png = saved()[0];
        // (100,100) lies on the stroke made in launch(), so the PNG holds the canvas drawing.
        assertEquals(ToolsTest.GOLD, BitmapFactory.decodeFile(png.getPath()).getPixel(100, 100));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast is the scan request for the file just written.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(png), scan.getData());

        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second save adds a second file instead of overwriting the first.
        assertEquals(2, saved().length);
        assertTrue(save.isEnabled());
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndEnablesTheButtonAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A plain file named Creativity blocks creating the folder, so the write has to fail.
        assertTrue(folder.createNewFile());
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error..", ShadowToast.getTextOfLatestToast());
        // Only one toast, the error, with no success toast before or after it.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(save.isEnabled());
    }

    @Test
    public void savingWithoutTheGrantAsksForItAndGoesOnOnceGranted() {
        save.performClick();
        // Without the grant, the click requests the permission and writes nothing yet.
        assertEquals(STORAGE, shadowOf(draw).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, saved().length);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Draw is expected to use request code 1 and to continue the save when the result is
        // GRANTED.
        draw.onRequestPermissionsResult(1, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, saved().length);
        assertTrue(save.isEnabled());
    }
}
