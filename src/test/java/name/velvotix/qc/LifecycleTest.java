/*
 * Checks two things the activity does outside user input. The editor view writes and deletes
 * thumbnail files in the work folder by id. The activity also sends commands to the core when it
 * restarts, pauses and is destroyed.
 */
package name.velvotix.qc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class LifecycleTest extends AppTest {
    @Test
    public void thumbnailsFollowCore() throws Exception {
        start();
        activity.fromCPP1(3, 720896, 1, null);
        idle();
        SchView view = activity.schView_;
        File png = new File(activity.workDir_, "thumbnails/7.png");
        view.updateThumbnail(7);
        // The saved PNG decodes to the view's own width.
        assertEquals(view.getWidth(), BitmapFactory.decodeStream(new FileInputStream(png)).getWidth());
        File copy = new File(activity.workDir_, "copy.png");
        // copyFile is checked byte for byte against the freshly written PNG.
        activity.copyFile(png, copy);
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(copy.toPath()));
        view.deleteThumbnail(7);
        assertFalse(png.exists());
        File none = new File(activity.workDir_, "thumbnails/0.png");
        none.createNewFile();
        // Id 0 is expected to be skipped: the empty file already there is neither rewritten nor
        // deleted, so its length stays 0.
        view.updateThumbnail(0);
        view.deleteThumbnail(0);
        assertTrue(none.exists() && none.length() == 0);
    }

    @Test
    public void restartPauseDestroyTellCore() {
        start();
        // Preferences saved while the activity runs are expected to be read again on restart.
        prefs().edit().putString("userEmail", "a@b.c").putString("userPassword", "pw")
                .putString("colorTheme", "3").commit();
        controller.pause().stop();
        ShadowLog.clear();
        controller.restart();
        // Restart sends the stored email and password as command 55 with 1 and 2, then sends the
        // theme value 3 as command 8 on control 655361; theme 3 leaves lightTheme_ false.
        assertEquals(Arrays.asList("55 1 0 a@b.c", "55 2 0 pw", "8 655361 3 null"), core());
        assertFalse(StartActivity.lightTheme_);
        // A non-numeric theme value is expected to send no theme command, while the email and
        // password still go out.
        prefs().edit().putString("colorTheme", "x").commit();
        controller.stop();
        ShadowLog.clear();
        controller.restart();
        assertEquals(Arrays.asList("55 1 0 a@b.c", "55 2 0 pw"), core());
        controller.resume();
        ShadowLog.clear();
        controller.pause();
        // Pause is expected to send command 41 and nothing else.
        assertEquals(Arrays.asList("41 0 0 null"), core());
        controller.stop().destroy();
        // Destroy may send other commands as well, so the test only checks that 44 is among them.
        assertTrue(core().contains("44 0 0 null"));
    }
}
