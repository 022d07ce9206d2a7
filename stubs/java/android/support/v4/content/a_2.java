// Stand-in for the support library's context compat helper (shrunk name), written for this app:
// checks a permission through the platform.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class a_2 {

    public static int b(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
