/*
 * Starts the app with no prior state and checks that it shows the project list with only the menu
 * items that need no open project. It then checks that a repeating tick keeps logging calls into
 * the core. Finally it renders the whole window to target/start.png.
 */
package name.velvotix.qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

public class StartTest extends AppTest {
    @Test
    public void startShowsProjectListAndNoProjectMenu() throws Exception {
        start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ProjectListView);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.new_project));
        assertNull(menu.findItem(R.id.zoom_all));
        // the tick chain keeps calling the core
        ShadowLog.clear();
        // Exactly two "cppbase" entries starting with "0 " must appear in 700 ms of main-looper
        // time, so changing the tick delay breaks this count.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        assertEquals(2, ShadowLog.getLogsForTag("cppbase").stream().filter(i -> i.msg.startsWith("0 ")).count());

        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
