/*
 * Drives the settings screen with Robolectric. open() starts the main app and then builds a
 * PrefActivity, and click() presses a preference by its key. The first test checks the about
 * dialog's feedback link, a backup of the work files named S plus a number into a zip, and a
 * restore from that zip. The second test checks the toasts shown when restore or backup fails. The
 * work files sit in the main activity's workDir_, so open() must run before any click.
 */
package name.velvotix.qc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SettingsScreenTest extends AppTest {
    /**
     * Set only by open(); click() reads its fragment manager, so open() has to come first.
     */
    PrefActivity screen;

    /**
     * Finds the PreferenceFragment placed at android.R.id.content and looks up the preference by
     * key. It then calls that preference's click listener directly instead of simulating a touch,
     * and runs idle() before the caller's assertions.
     */
    void click(String key) {
        PreferenceFragment f = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        Preference pref = f.findPreference(key);
        // A preference with no click listener would throw NullPointerException here, so every key
        // passed in needs one set.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        idle();
    }

    void open() {
        // start() comes first so the main activity exists, because the tests read its workDir_ and
        // the intents it starts.
        start();
        screen = Robolectric.buildActivity(PrefActivity.class).setup().get();
    }

    /**
     * Maps a number to a work file, e.g. s(3) is workDir_/S3.
     */
    File s(int n) {
        return new File(activity.workDir_, "S" + n);
    }

    @Test
    public void aboutBackupAndRestore() throws Exception {
        open();
        click("about_key");
        FeedbackDialog about = (FeedbackDialog) screen.getFragmentManager().findFragmentByTag("p13726");
        ((AlertDialog) about.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The feedback link is expected among the intents started by the main activity, not by the
        // settings screen.
        assertEquals(StartActivity.feedbackUrl_, shadowOf(activity).getNextStartedActivity().getDataString());

        // Writes S0, S1 and S3, each holding "s" plus its number, so S1 holds "s1"; S2 is left out
        // on purpose.
        for (int n : new int[]{0, 1, 3}) Files.write(s(n).toPath(), ("s" + n).getBytes());
        click("backup_key");
        List<String> names = new ArrayList<>();
        File zip = new File(new BackupHelper(screen).getBackupPath());
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) names.add(e.getName());
        }
        // Only S0 and S1 may be in the zip, in that order: S3 exists but comes after the missing
        // S2.
        assertEquals(List.of("S0", "S1"), names);

        Files.write(s(0).toPath(), "changed".getBytes());
        // S2 did not exist at backup time, so restore is expected to remove it.
        Files.write(s(2).toPath(), "stale".getBytes());
        click("restore_key");
        assertArrayEquals("s0".getBytes(), Files.readAllBytes(s(0).toPath()));
        assertArrayEquals("s1".getBytes(), Files.readAllBytes(s(1).toPath()));
        assertFalse(s(2).exists());
    }

    @Test
    public void failedRestoreAndBackupToast() {
        open();
        // No backup has been made yet, so restore has to fail; only the start of the toast text is
        // compared.
        click("restore_key");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can`t open backup file"));
        // A directory named S0 makes reading that work file fail during backup.
        assertTrue(s(0).mkdir()); // a work file that can't be read
        click("backup_key");
        assertEquals("Can't create backup", ShadowToast.getTextOfLatestToast());
        // A failed backup reports through a toast alone and opens no alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
