/*
 * Checks that the accessibility bridges imported under short names pass calls between the platform
 * and compat types. The first test subclasses b anonymously and casts what its a() returns to a
 * platform AccessibilityNodeProvider. It then expects every platform query to reach the matching
 * override, with compat nodes handed back as the very platform node they wrap. The second test
 * expects e.a and e.b to set the maximum scroll X and Y on an AccessibilityEvent.
 */
package name.velvotix.qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.f.a.b;
import android.support.v4.f.a.e;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class SupportLibraryTest extends AppTest {
    @Test
    public void platformProviderReachesSubclassQueries() {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfoCompat wrapped = AccessibilityNodeInfoCompat.wrap(node);
        // The object returned by a() on the anonymous subclass must be a platform provider, or
        // this cast throws ClassCastException.
        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) new b() {
            // Only virtual view id 1 has a node; any other id gives null.
            @Override public AccessibilityNodeInfoCompat a(int id) { return id == 1 ? wrapped : null; }
            @Override public List<AccessibilityNodeInfoCompat> a(String text, int id) {
                return text.equals("R1") ? Collections.singletonList(wrapped) : null;
            }
            // Only id 1 together with action 16 succeeds, so a test with id 2 and the same action
            // must fail.
            @Override public boolean a(int id, int action, Bundle args) { return id == 1 && action == 16; }
            @Override public AccessibilityNodeInfoCompat b(int focus) { return wrapped; }
        }.a();
        // assertSame requires the provider to return the node passed to wrap, not a copy of it.
        assertSame(node, provider.createAccessibilityNodeInfo(1));
        assertNull(provider.createAccessibilityNodeInfo(2));
        assertEquals(Collections.singletonList(node), provider.findAccessibilityNodeInfosByText("R1", 1));
        // A null list from the override must stay null rather than become an empty list.
        assertNull(provider.findAccessibilityNodeInfosByText("x", 1));
        assertTrue(provider.performAction(1, 16, null));
        assertFalse(provider.performAction(2, 16, null));
        // The focus query is expected to reach the one-argument b override.
        assertSame(node, provider.findFocus(AccessibilityNodeInfo.FOCUS_INPUT));
    }

    @Test
    public void maxScrollSettersReachRecord() {
        AccessibilityEvent record = AccessibilityEvent.obtain();
        // The assertions below expect e.a to set the X maximum and e.b the Y maximum.
        e.a(record, 120);
        e.b(record, 340);
        assertEquals(120, record.getMaxScrollX());
        assertEquals(340, record.getMaxScrollY());
    }
}
