// Stand-in for the support library's node-provider bridge (shrunk name), written for this app:
// builds a platform AccessibilityNodeProvider that forwards three queries to a bridge.
package android.support.v4.f.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public class c {

    public interface a {
        Object a(int i);

        List<Object> a(String s, int i);

        boolean a(int i, int j, Bundle b);
    }

    public static Object a(a bridge) {
        return new ForwardingProvider(bridge);
    }

    // Platform provider forwarding to the bridge; d adds findFocus on top of it.
    static class ForwardingProvider extends AccessibilityNodeProvider {
        private final a bridge;

        ForwardingProvider(a bridge) {
            this.bridge = bridge;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            return (AccessibilityNodeInfo) bridge.a(virtualViewId);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
            return (List<AccessibilityNodeInfo>) (List<?>) bridge.a(text, virtualViewId);
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            return bridge.a(virtualViewId, action, arguments);
        }
    }
}
