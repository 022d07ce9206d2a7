// Stand-in for the support library's base activity (shrunk name), written for this app: a plain
// platform Activity.
package android.support.v4.a;

import android.app.Activity;

public class i extends Activity {
}
