// Stand-in for the support library's action bar drawer toggle (shrunk name), written for this app:
// the action bar's home button opens and closes the START drawer.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.e;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public class c implements e.f {

    private final Activity activity;
    private final e drawerLayout;
    private final int openDescRes;
    private final int closeDescRes;
    private boolean enabled;

    public c(Activity activity, e drawerLayout, int openDescRes, int closeDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openDescRes = openDescRes;
        this.closeDescRes = closeDescRes;
    }

    // Turns the drawer indicator (the home button) on or off.
    public void a(boolean enabled) {
        this.enabled = enabled;
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(enabled);
            bar.setDisplayHomeAsUpEnabled(enabled);
        }
        sync();
    }

    // Configuration change: resync the indicator.
    public void a(Configuration newConfig) {
        sync();
    }

    // Home toggles the START drawer; returns true when the item was handled.
    public boolean a(MenuItem item) {
        if (!enabled || item == null || item.getItemId() != android.R.id.home) return false;
        if (drawerLayout.g(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
        return true;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        sync();
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        sync();
        activity.invalidateOptionsMenu();
    }

    // The home button describes what pressing it will do.
    private void sync() {
        ActionBar bar = activity.getActionBar();
        if (bar != null && enabled) {
            bar.setHomeActionContentDescription(drawerLayout.g(Gravity.START) ? closeDescRes : openDescRes);
        }
    }
}
