package name.velvotix.qc;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class ProjectListTest extends AppTest {
    static final String L = "1\u000230\u0002b\u00022\u000210\u0002A\u00023\u000220\u0002c";

    ProjectListView list() {
        return (ProjectListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static String titles(ProjectListView v) {
        String s = "";
        for (ProjectInfo i : v.items) s += i.title;
        return s;
    }

    Object feedback() {
        idle();
        return activity.getFragmentManager().findFragmentByTag("p13726");
    }

    @Test
    public void listLoadsSortsAndOpens() throws Exception {
        start();
        ProjectListView list = list();
        activity.fromCPP1(2, 21, 0, L);
        assertEquals("bcA", titles(list));
        Menu menu = shadowOf(activity).getOptionsMenu();
        activity.onOptionsItemSelected(menu.findItem(R.id.sort_by_name));
        assertEquals("Abc", titles(list));
        idle();
        assertEquals("b", ((TextRowView) list.getChildAt(1)).label);
        View row = list.getChildAt(1);
        row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), 0);
        assertEquals(600, row.getMeasuredWidth());
        list.performItemClick(list.getChildAt(1), 1, 1);
        activity.onOptionsItemSelected(menu.findItem(R.id.file_list_library));
        assertEquals(asList("8 720897 1 null", "7 25 0 L"), core());
        activity.fromCPP1(3, 720897, 1, null);
        java.lang.reflect.Field f = StartActivity.class.getDeclaredField("openedProject_");
        f.setAccessible(true);
        assertSame(list.items.get(1), f.get(activity));
    }

    @Test
    public void badEntrySkippedAndFeedbackOnceFromThree() {
        start();
        activity.fromCPP1(2, 21, 0, "1\u00021\u0002a\u0002x\u00021\u0002bad\u00022\u00022\u0002b");
        assertEquals("ba", titles(list()));
        assertNull(feedback());
        activity.fromCPP1(2, 21, 0, L);
        ((FeedbackDialog) feedback()).dismiss();
        activity.fromCPP1(2, 21, 0, L);
        assertNull(feedback());
    }
}
