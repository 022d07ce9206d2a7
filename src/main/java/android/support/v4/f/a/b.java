/*
 * Gives accessibility node callbacks a platform-side form. When built without an argument, a
 * helper picked once by SDK level wraps this instance in a platform object whose callbacks forward
 * to the instance's overridable methods. Any AccessibilityNodeInfoCompat those methods return is
 * turned back into its wrapped object with unwrap. The base methods return null or false, so a
 * subclass overrides them to supply nodes and perform actions, and a() hands the held object to
 * callers.
 */
package android.support.v4.f.a;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.List;

public class b {

    /**
     * Shared by every instance and set once in the static initializer, so the helper cannot change
     * for the life of the process.
     */
    private static AccessibilityNodeProviderImpl IMPL;

    /**
     * Either what IMPL.a(this) built, or the object passed to the one-argument constructor; a()
     * returns it unchanged.
     */
    private final Object provider;

    static
    {
        // The newest level is checked first. Level 19 and up gets the KitKat helper, 16 to 18 the
        // Jelly Bean one, and anything older the stub, whose a returns null.
        if (Build.VERSION.SDK_INT >= 19)
        {
            IMPL = new AccessibilityNodeProviderKitKatImpl();
        } else if (Build.VERSION.SDK_INT >= 16)
        {
            IMPL = new AccessibilityNodeProviderJellyBeanImpl();
        } else {
            IMPL = new AccessibilityNodeProviderStubImpl();
        }
    }

    public b()
    {
        // Below level 16 the held object is null, because the stub's a returns null.
        provider = IMPL.a(this);
    }

    /**
     * Wraps an existing object without building callbacks, so nothing forwards to this instance's
     * overridable methods.
     */
    public b(Object obj)
    {
        provider = obj;
    }

    /**
     * Default for a single node lookup by id; the callbacks pass a null result on as null instead
     * of calling unwrap on it.
     */
    public AccessibilityNodeInfoCompat a(int i)
    {
        return null;
    }

    public Object a()
    {
        return provider;
    }

    /**
     * Default search result; a null list reaches the platform side as null, not as an empty list.
     */
    public List<AccessibilityNodeInfoCompat> a(String s, int i)
    {
        return null;
    }

    /**
     * Default action handler reports the action as not performed.
     */
    public boolean a(int i, int j, Bundle bundle)
    {
        return false;
    }

    /**
     * Only the KitKat callback forwards to this second node lookup.
     */
    public AccessibilityNodeInfoCompat b(int i)
    {
        return null;
    }

    private static class AccessibilityNodeProviderKitKatImpl extends AccessibilityNodeProviderStubImpl
    {
        AccessibilityNodeProviderKitKatImpl()
        {
        }

        /**
         * Builds an anonymous callback over compat and hands it to d.a, returning whatever that
         * call returns. Each callback method delegates to the matching method of compat.
         */
        public Object a(b compat)
        {
            return android.support.v4.f.a.d.a(new android.support.v4.f.a.d.a()
        {

            public Object a(int i)
            {
                AccessibilityNodeInfoCompat node = compat.a(i);
                return node == null ? null : node.unwrap();
            }

            public List<Object> a(String s, int i)
            {
                List<AccessibilityNodeInfoCompat> list = compat.a(s, i);
                List<Object> infos;
                // A null list stays null. Otherwise every element is unwrapped in order, e.g.
                // three nodes give three objects in the same order. Elements must be non-null,
                // because unwrap is called on each one.
                if (list == null)
                {
                    infos = null;
                } else
                {
                    infos = new ArrayList<Object>();
                    int size = list.size();
                    for (int i1 = 0; i1 < size; i1++)
                    {
                        infos.add(list.get(i1).unwrap());
                    }

                }
                return infos;
            }

            public boolean a(int i, int i1, Bundle bundle)
            {
                return compat.a(i, i1, bundle);
            }

            public Object b(int i)
            {
                AccessibilityNodeInfoCompat node = compat.b(i);
                return node == null ? null : node.unwrap();
            }

        });
        }
    }

    private static class AccessibilityNodeProviderJellyBeanImpl extends AccessibilityNodeProviderStubImpl
    {

        AccessibilityNodeProviderJellyBeanImpl()
        {
        }

        /**
         * Same forwarding as the KitKat helper for node lookup, search and actions, but the
         * callback given to c.a has no b(int) method.
         */
        public Object a(b compat)
        {
            return android.support.v4.f.a.c.a(new android.support.v4.f.a.c.a() {

                public Object a(int i)
                {
                    AccessibilityNodeInfoCompat node = compat.a(i);
                    return node == null ? null : node.unwrap();
                }

                public List<Object> a(String s, int i)
                {
                    List<AccessibilityNodeInfoCompat> list = compat.a(s, i);
                    List<Object> infos;
                    if (list == null)
                    {
                        infos = null;
                    } else
                    {
                        infos = new ArrayList<Object>();
                        int size = list.size();
                        for (int i1 = 0; i1 < size; i1++)
                        {
                            infos.add(list.get(i1).unwrap());
                        }

                    }
                    return infos;
                }

                public boolean a(int i, int i1, Bundle bundle)
                {
                    return compat.a(i, i1, bundle);
                }


            });
        }
    }

    /**
     * Used below level 16, and the base of both other helpers, whose a overrides this one; its a
     * returns null.
     */
    static class AccessibilityNodeProviderStubImpl
        implements AccessibilityNodeProviderImpl
    {

        public Object a(b compat)
        {
            return null;
        }

        AccessibilityNodeProviderStubImpl()
        {
        }
    }

    /**
     * One method that gets the compat instance and returns the platform-side object to hold, or
     * null.
     */
    static interface AccessibilityNodeProviderImpl
    {

        public abstract Object a(b compat);
    }



}
