package name.velvotix.qc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CoreMessagesTest extends AppTest {
    AlertDialog dialog(int lParam, String text) {
        activity.fromCPP1(2, lParam, 0, text);
        idle();
        ShadowLog.clear();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void sent(String line) {
        assertEquals(Arrays.asList(line), core());
    }

    @Test
    public void coreMessagesToastsDialogsShareAndBack() {
        start();
        activity.fromCPP1(2, 2, 0, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        AlertDialog confirm = dialog(5, "Delete?");
        assertEquals("Delete?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        sent("8 5 1 null");
        dialog(5, "Delete?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        sent("8 5 0 null");

        shadowOf(dialog(31, "7\u0002First\u00029\u0002Second")).clickOnItem(1);
        sent("8 884736 9 null");

        activity.fromCPP1(2, 26, 0, "net list");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("net list", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT));

        ShadowLog.clear();
        activity.onBackPressed();
        sent("27 0 0 null");
        assertFalse(activity.isFinishing());
        activity.fromCPP1(27, 0, 0, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherDialogKindsAndBadListEntries() {
        start();
        activity.fromCPP1(2, 4, 0, "Error");
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        AlertDialog list = dialog(32, "x\u0002Bad\u00023\u0002Third");
        assertArrayEquals(new CharSequence[] {"Third"}, shadowOf(list).getItems());
        shadowOf(list).clickOnItem(0);
        sent("8 884744 3 null");
    }
}
