package name.velvotix.qc;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {
    Menu mode(int state) {
        activity.fromCPP1(3, 720896, state, null);
        idle();
        return shadowOf(activity).getOptionsMenu();
    }

    void click(int id) {
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(id));
    }

    View content() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The real DrawerLayout slides a drawer in over animation frames and only counts it open once
     * it has settled. Robolectric draws no frames by itself, so this lets the slide's time pass and
     * draws the window once, as the next frame would.
     */
    static void settle(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    @Test
    public void programModeSwapsContentAndMenu() {
        start();
        assertNotNull(mode(1).findItem(R.id.zoom_all));
        DrawerLayout drawer = (DrawerLayout) content();
        assertSame(activity.schView_, drawer.getChildAt(0));
        click(R.id.zoom_all);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        click(R.id.zoom_all);
        mode(0);
        assertTrue(content() instanceof ProjectListView);
        assertEquals(asList("7 25 0 L", "1 1063 0 null", "1 1067 0 null", "7 25 0 P"), core());
    }

    @Test
    public void stateBitsPickMenuAndSnapChecks() {
        start();
        int[][] cases = {{0x183, R.id.accept, R.id.rebuild_net}, {0x83, R.id.rebuild_net, R.id.rotate_cw},
                {3, R.id.rotate_cw, R.id.zoom_all}, {0x1003, R.id.sim_plus, R.id.accept},
                {0x1001, R.id.sim_start, R.id.sim_plus}, {0x182, R.id.new_project, R.id.accept}};
        for (int[] c : cases) {
            Menu m = mode(c[0]);
            assertNotNull(m.findItem(c[1]));
            assertNull(m.findItem(c[2]));
        }
        Menu m = mode(0x50001);
        assertTrue(m.findItem(R.id.snap_grid).isChecked());
        assertFalse(m.findItem(R.id.snap_points).isChecked());
        assertTrue(m.findItem(R.id.snap_lines).isChecked());
    }

    @Test
    public void itemClicksSendCoreCommands() {
        start();
        activity.fromCPP1(2, 21, 0, "5\u00026\u0002lib");
        Menu menu = mode(1);
        ShadowLog.clear();
        click(R.id.save);
        click(R.id.create_res);
        menu.performIdentifierAction(2090, 0);
        assertEquals(asList("1 1004 0 null", "8 884760 10 null", "8 884768 5 null"), core());
        mode(0);
        ShadowLog.clear();
        click(R.id.send_money_1);
        assertEquals("Purchases are not available", ShadowToast.getTextOfLatestToast());
        assertTrue(core().isEmpty());
    }
}
