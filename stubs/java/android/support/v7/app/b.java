// Stand-in for the support library's app-compat activity (shrunk name), written for this app:
// hands out the platform action bar, which the Theme.Material based themes provide.
package android.support.v7.app;

import android.app.ActionBar;

public class b extends android.support.v4.a.i {

    public a getSupportActionBar() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a(bar);
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
