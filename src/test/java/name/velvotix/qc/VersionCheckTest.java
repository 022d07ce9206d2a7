/*
 * Checks how start() handles the stored version and the did-you-know tips. A stored version of 800
 * makes the first start open a view link with new=889 and old=800 and show no tip. The next start
 * shows the tip at didYouKnowIndex and moves the index on. A first launch stores 889 and shows
 * neither a link nor a tip, and an index equal to the tip count shows no tip and stays unchanged.
 */
package name.velvotix.qc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;

import org.junit.Test;

public class VersionCheckTest extends AppTest {
    /**
     * Returns the tip text, or null when no fragment holds the tag. SettingsScreenTest finds a
     * FeedbackDialog under the same tag, so if that dialog held it here the cast would throw
     * ClassCastException.
     */
    String tip() {
        Fragment f = activity.getFragmentManager().findFragmentByTag("p13726");
        return f == null ? null : shadowOf((AlertDialog) ((DidYouKnowDialog) f).getDialog()).getMessage().toString();
    }

    @Test
    public void otherVersionOpensWhatsNewThenNextTip() {
        prefs().edit().putInt("version", 800).commit();
        start();
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("889", i.getData().getQueryParameter("new"));
        assertEquals("800", i.getData().getQueryParameter("old"));
        assertNull(tip());
        // The second start shows tip 0 and leaves didYouKnowIndex at 1.
        start();
        assertEquals(activity.getResources().getStringArray(R.array.did_you_know_content)[0], tip());
        assertEquals(1, prefs().getInt("didYouKnowIndex", 0));
    }

    @Test
    public void firstLaunchStoresVersionAndTipsEndWithArray() {
        start();
        assertEquals(889, prefs().getInt("version", 0));
        assertNull(tip());
        assertNull(shadowOf(activity).getNextStartedActivity());
        int n = activity.getResources().getStringArray(R.array.did_you_know_content).length;
        // n is one past the last tip index, so no tip exists to show.
        prefs().edit().putInt("didYouKnowIndex", n).commit();
        start();
        assertNull(tip());
        assertEquals(n, prefs().getInt("didYouKnowIndex", 0));
    }
}
