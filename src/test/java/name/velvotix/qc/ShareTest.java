/*
 * Checks the share-as-PNG and share-as-text menu actions. Each share is started from the options
 * menu and finished by a fromCPP1 call with code 51. The app then writes export/export.png or
 * reads export/export.txt under the files dir and starts a chooser that wraps a send intent. The
 * PNG pixel size depends on the exportDpi preference. The expected numbers fit a width and height
 * in millimetres scaled by dpi / 25.4 and truncated, with 150 dpi used when the preference is not
 * a number.
 */
package name.velvotix.qc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class ShareTest extends AppTest {
    /**
     * Takes the next started intent, so each call uses one share. It asserts that the intent is a
     * chooser and returns the send intent it wraps.
     */
    Intent shared() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    Bitmap png() throws Exception {
        byte[] b = Files.readAllBytes(new File(activity.getFilesDir(), "export/export.png").toPath());
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    @Test
    public void sharePngRendersAtExportDpi() throws Exception {
        // exportDpi is stored as a string, which is why a non-numeric value can be tested.
        prefs().edit().putString("exportDpi", "300").commit();
        start();
        activity.fromCPP1(3, 720896, 1, null);
        idle();
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.share_png));
        // With 300 dpi, the fitted numbers give 100 × 300 / 25.4 = 1181.1 → 1181 and 50 × 300 /
        // 25.4 = 590.6 → 590.
        activity.fromCPP1(51, 100, 50, null);
        Bitmap bitmap = png();
        assertEquals(1181, bitmap.getWidth());
        assertEquals(590, bitmap.getHeight());
        Intent send = shared();
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through a content URI, and the bytes read through the resolver must
        // match the file on disk.
        assertEquals("content", uri.getScheme());
        byte[] file = Files.readAllBytes(new File(activity.getFilesDir(), "export/export.png").toPath());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(file, in.readAllBytes());
        }
    }

    @Test
    public void badDpiTextExportAndMissingFile() throws Exception {
        prefs().edit().putString("exportDpi", "abc").commit();
        start();
        shadowOf(activity).clickMenuItem(R.id.share_png);
        activity.fromCPP1(51, 254, 127, null);
        // With 150 dpi in place of "abc", 254 × 150 / 25.4 = 1500 and 127 × 150 / 25.4 = 750.
        assertEquals(1500, png().getWidth());
        assertEquals(750, png().getHeight());
        shared();

        shadowOf(activity).clickMenuItem(R.id.share_bom);
        File txt = new File(activity.getFilesDir(), "export/export.txt");
        // The text file is written by the test itself after the menu click and before the callback
        // that reads it.
        Files.write(txt.toPath(), "R1 10k\nC1 1u".getBytes());
        activity.fromCPP1(51, 0, 0, null);
        // The shared text ends with a newline that the file lacks.
        assertEquals("R1 10k\nC1 1u\n", shared().getStringExtra(Intent.EXTRA_TEXT));

        txt.delete();
        // With the text file gone, no chooser may start and the export error toast shows instead.
        activity.fromCPP1(51, 0, 0, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.export_error_msg), ShadowToast.getTextOfLatestToast());
    }
}
