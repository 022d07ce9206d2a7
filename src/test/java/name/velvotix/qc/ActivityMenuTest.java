/*
 * Drives the options menu of a started activity and checks the results. Preferences start
 * PrefActivity, create_ic rewrites parts.txt from the raw resource and shows its text in a dialog,
 * and the two share items send core commands and leave the font file in the work folder.
 */
package name.velvotix.qc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class ActivityMenuTest extends AppTest {
    @Test
    public void menuOpensPrefsShowsLicenseAndShares() throws Exception {
        start();
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.open_preferences));
        assertEquals(PrefActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Core command 3 on control 720896 with state 1 switches to the state whose menu holds
        // create_ic and the share items, and idle lets that menu be rebuilt.
        activity.fromCPP1(3, 720896, 1, null);
        idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        File parts = new File(activity.workDir_, "parts.txt");
        // Writing stale content first proves that the menu item overwrites the file rather than
        // keeping an old copy.
        Files.write(parts.toPath(), "stale".getBytes());
        activity.onOptionsItemSelected(menu.findItem(R.id.create_ic));
        idle();
        byte[] raw = activity.getResources().openRawResource(R.raw.parts).readAllBytes();
        assertArrayEquals(raw, Files.readAllBytes(parts.toPath()));
        assertEquals(new String(raw, "UTF-8"),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        org.robolectric.shadows.ShadowLog.clear();
        activity.onOptionsItemSelected(menu.findItem(R.id.share_png));
        activity.onOptionsItemSelected(menu.findItem(R.id.share_pdf));
        // The PNG share is expected to send 51 with 0, and the PDF share 51 with 3.
        assertEquals(Arrays.asList("51 0 0 null", "51 3 0 null"), core());
        // The font is expected to be copied into the work folder as font.ttf at the raw resource's
        // size.
        assertEquals(activity.getResources().openRawResource(R.raw.droidsans_ttf).available(),
                new File(activity.workDir_, "font.ttf").length());
    }
}
