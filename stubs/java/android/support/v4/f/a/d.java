// Stand-in for the support library's newer node-provider bridge (shrunk name), written for this
// app: like c, and also forwards findFocus to the bridge.
package android.support.v4.f.a;

import android.view.accessibility.AccessibilityNodeInfo;

public class d {

    public interface a extends c.a {
        Object b(int i);
    }

    public static Object a(final a bridge) {
        return new c.ForwardingProvider(bridge) {
            @Override
            public AccessibilityNodeInfo findFocus(int focus) {
                return (AccessibilityNodeInfo) bridge.b(focus);
            }
        };
    }
}
