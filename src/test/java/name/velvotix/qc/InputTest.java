/*
 * Checks that touch, mouse and key input given to the activity reach the core, with points packed
 * as x plus y times 65536 relative to the editor view. editor() opens the editor state and records
 * the view's screen position. Each built event is offset by that position, so the packed values
 * come out small and exact. The fields at and buttons carry the position and the mouse button
 * state into event().
 */
package name.velvotix.qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class InputTest extends AppTest {
    /**
     * Screen position of schView_, filled in by getLocationOnScreen.
     */
    int[] at = new int[2];
    /**
     * Button state copied into each event that event() builds; tests set it before the mouse
     * events that need it.
     */
    int buttons;

    void editor() {
        start();
        activity.fromCPP1(3, 720896, 1, null);
        idle();
        // Events are dispatched in screen coordinates, so this origin is added to every test point
        // to land on known view positions.
        activity.schView_.getLocationOnScreen(at);
        ShadowLog.clear();
    }

    @Test
    public void touchesAndKeysReachCore() {
        editor();
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 20, 0));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        activity.onKeyDown(169, null);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        // A finger down at (10, 20) packs to 10 + 20 * 65536 = 1310730, and the unused second slot
        // carries 50000 in both halves; the three key downs become command 1 with 1222, 1062 and
        // 1061.
        assertEquals(Arrays.asList("3 " + (10 + 20 * 65536) + " " + (50000 + 50000 * 65536) + " null",
                "1 1222 0 null", "1 1062 0 null", "1 1061 0 null"), core());
        // The input above leaves a 100 ms vibration on record; hwControl then drives the vibrator
        // directly, with 1 giving 500 ms and 0 cancelling it.
        assertEquals(100, shadowOf(StartActivity.vibrator_).getMilliseconds());
        activity.hwControl(1);
        assertTrue(shadowOf(StartActivity.vibrator_).isVibrating());
        assertEquals(500, shadowOf(StartActivity.vibrator_).getMilliseconds());
        activity.hwControl(0);
        assertFalse(shadowOf(StartActivity.vibrator_).isVibrating());
    }

    /**
     * Builds one event with pointer ids from 0 up, all of one tool type; a third value in a point
     * sets its vertical scroll axis.
     */
    MotionEvent event(int action, int tool, float[]... xy) {
        PointerProperties[] props = new PointerProperties[xy.length];
        PointerCoords[] coords = new PointerCoords[xy.length];
        for (int i = 0; i < xy.length; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            props[i].toolType = tool;
            coords[i] = new PointerCoords();
            coords[i].x = at[0] + xy[i][0];
            coords[i].y = at[1] + xy[i][1];
            if (xy[i].length > 2) coords[i].setAxisValue(MotionEvent.AXIS_VSCROLL, xy[i][2]);
        }
        // After the coordinates come meta state 0, the button state, x and y precision 1, device
        // id 0, edge flags 0, the source and flags 0; mouse tools get the mouse source, and in the
        // expected lines their points arrive as command 2 instead of 3.
        return MotionEvent.obtain(0, 0, action, xy.length, props, coords, 0, buttons, 1, 1, 0, 0,
                tool == MotionEvent.TOOL_TYPE_MOUSE ? InputDevice.SOURCE_MOUSE : InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void fingerSlotsAndMouse() {
        editor();
        int finger = MotionEvent.TOOL_TYPE_FINGER, mouse = MotionEvent.TOOL_TYPE_MOUSE;
        float[] a = {1, 2}, b = {3, 4}, c = {5, 6};
        // Three fingers move, but the expected line carries only (1, 2) and (3, 4), so the third
        // point (5, 6) is not sent.
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, finger, a, b, c));
        // ACTION_POINTER_UP with no index bits lifts pointer 0, so the first slot becomes the
        // empty value while (3, 4) stays in the second.
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP, finger, a, b));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, mouse, c));
        // Scroll values of -1 and then 1, with buttons up and then down, give 32767 and 0x10000 |
        // 32769 in the expected lines.
        activity.dispatchGenericMotionEvent(event(MotionEvent.ACTION_SCROLL, mouse, new float[]{5, 6, -1}));
        buttons = MotionEvent.BUTTON_PRIMARY;
        activity.dispatchGenericMotionEvent(event(MotionEvent.ACTION_UP, mouse, c));
        activity.dispatchGenericMotionEvent(event(MotionEvent.ACTION_SCROLL, mouse, new float[]{5, 6, 1}));
        buttons = 0;
        activity.dispatchGenericMotionEvent(event(MotionEvent.ACTION_UP, mouse, c));
        // Value expected for a slot that has no pointer, with 50000 in each packed half.
        int empty = 50000 + 50000 * 65536;
        // Expected lines in dispatch order; every mouse line has the point (5, 6) and a second
        // value that changes with action, scroll direction and button state.
        assertEquals(Arrays.asList("3 " + (1 + 2 * 65536) + " " + (3 + 4 * 65536) + " null",
                "3 " + empty + " " + (3 + 4 * 65536) + " null",
                "2 " + (5 + 6 * 65536) + " " + 0x58000 + " null",
                "2 " + (5 + 6 * 65536) + " 32767 null",
                "2 " + (5 + 6 * 65536) + " " + 0x58000 + " null",
                "2 " + (5 + 6 * 65536) + " " + (0x10000 | 32769) + " null",
                "2 " + (5 + 6 * 65536) + " " + 0x48000 + " null"), core());
    }
}
