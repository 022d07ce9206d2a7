/*
 * Base for the Robolectric tests. Each test resets static state, then launches StartActivity from
 * the package's launch intent and reads what the activity sent to the core as log lines under the
 * cppbase tag. start() clears that log once setup is done, so a later core() call sees only the
 * commands caused by the test's own steps. core() idles the main looper first, so posted work has
 * run before the lines are read.
 */
package name.velvotix.qc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Starts the app as its launcher does and reads what reached the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<StartActivity> controller;
    StartActivity activity;

    @Before
    public void resetStatics() throws Exception {
        // The list type and the sort mode are static fields, so without this reset one test's
        // changes would carry into the next.
        ProjectListView.listType = ProjectListView.ListType.PROJECTS;
        ProjectListView.sortMode = ProjectListView.SortMode.BY_CHANGED_TIME;
        // FileProvider keeps the roots it resolved, but each test gets a new files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection has to open it before the map can be cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    StartActivity start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("name.velvotix.qc");
        // setup() takes the activity through create, start and resume and makes it visible, so
        // menus and input work right away.
        controller = Robolectric.buildActivity(StartActivity.class, launcher).setup();
        activity = controller.get();
        idle();
        // Clearing after idle drops the commands sent during startup, so tests compare only what
        // comes after.
        ShadowLog.clear();
        return activity;
    }

    static void idle() {
        // Runs every task posted to the main looper that is already due; delayed tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The commands the core got, as "cmd lParam wParam str", ticks left out. */
    static List<String> core() {
        idle();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cppbase"))
            if (!item.msg.startsWith("0 ")) lines.add(item.msg);
        return lines;
    }
}
