// Stand-in for the support library's activity compat helper (shrunk name), written for this app:
// asks for permissions through the platform.
package android.support.v4.a;

import android.app.Activity;

public class a {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
