// Stand-in for the support library's accessibility node info wrapper (shrunk name), written for
// this app: holds the platform node-info object.
package android.support.v4.f.a;

public class a {

    private final Object info;

    public a(Object info) {
        this.info = info;
    }

    // The wrapped node-info object.
    public Object a() {
        return info;
    }
}
