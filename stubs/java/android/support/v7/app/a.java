// Stand-in for the support library's action bar (shrunk name), written for this app: wraps the
// platform ActionBar.
package android.support.v7.app;

import android.app.ActionBar;
import android.content.Context;

public class a {

    private final ActionBar bar;

    public a(ActionBar bar) {
        this.bar = bar;
    }

    // Icon.
    public void a(int resId) {
        bar.setIcon(resId);
    }

    // Title.
    public void b(int resId) {
        bar.setTitle(resId);
    }

    // Display options (ActionBar.DISPLAY_* bits).
    public void c(int options) {
        bar.setDisplayOptions(options);
    }

    // Subtitle.
    public void a(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    // Context themed for the action bar.
    public Context c() {
        return bar.getThemedContext();
    }
}
