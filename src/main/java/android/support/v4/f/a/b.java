package android.support.v4.f.a;

import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a platform object that a helper, chosen once per process from the SDK level, builds.
 * Subclasses override the four query methods, which here return null or false.
 */
public class b {

    private static a a;

    private final Object b;

    static
    {
        // The newest level is checked first. Level 19 and up gets c, 16 to 18 gets b_2, and
        // anything older gets d, whose a returns null.
        if (Build.VERSION.SDK_INT >= 19)
        {
            a = new c();
        } else if (Build.VERSION.SDK_INT >= 16)
        {
            a = new b_2();
        } else {
            a = new d();
        }
    }

    public b()
    {
        // Below level 16 the held object is null, because d.a returns null.
        b = a.a(this);
    }

    public b(Object obj)
    {
        // Wraps an existing object as it is, with no helper involved.
        b = obj;
    }

    public android.support.v4.f.a.a a(int i)
    {
        return null;
    }

    public Object a()
    {
        return b;
    }

    public List<android.support.v4.f.a.a> a(String s, int i)
    {
        return null;
    }

    public boolean a(int i, int j, Bundle bundle)
    {
        return false;
    }

    public android.support.v4.f.a.a b(int i)
    {
        return null;
    }

    private static class c extends d
    {
        c() 
        {
        }

        public Object a(b a)
        {
            return android.support.v4.f.a.d.a(new android.support.v4.f.a.d.a()
        {

            public Object a(int i)
            {
                // A null item from the wrapper maps to null rather than being unwrapped.
                android.support.v4.f.a.a a1 = a.a(i);
                return a1 == null ? null : a1.a();
            }

            public List<Object> a(String s, int i)
            {
                List<android.support.v4.f.a.a> list = a.a(s, i);
                List<Object> list1;
                // A null list stays null. Otherwise each item is unwrapped in order, so the
                // indexes in both lists match.
                if (list == null)
                {
                    list1 = null;
                } else
                {
                    list1 = new ArrayList<Object>();
                    int size = list.size();
                    for (int i1 = 0; i1 < size; i1++)
                    {
                        list1.add(list.get(i1).a());
                    }

                }
                return list1;
            }

            public boolean a(int i, int i1, Bundle bundle)
            {
                return a.a(i, i1, bundle);
            }

            public Object b(int i)
            {
                android.support.v4.f.a.a a1 = a.b(i);
                return a1 == null ? null : a1.a();
            }

        });
        }
    }

    /**
     * This bridge forwards three of the four queries; b(int) is not passed on.
     */
    private static class b_2 extends d
    {

        b_2()
        {
        }

        public Object a(b a)
        {
            return android.support.v4.f.a.c.a(new android.support.v4.f.a.c.a() {

                public Object a(int i)
                {
                    android.support.v4.f.a.a a1 = a.a(i);
                    return a1 == null ? null : a1.a();
                }

                public List<Object> a(String s, int i)
                {
                    List<android.support.v4.f.a.a> list = a.a(s, i);
                    List<Object> list1;
                    if (list == null)
                    {
                        list1 = null;
                    } else
                    {
                        list1 = new ArrayList<Object>();
                        int size = list.size();
                        for (int i1 = 0; i1 < size; i1++)
                        {
                            list1.add(list.get(i1).a());
                        }

                    }
                    return list1;
                }

                public boolean a(int i, int i1, Bundle bundle)
                {
                    return a.a(i, i1, bundle);
                }


            });
        }
    }

    static class d
        implements a
    {

        public Object a(b a)
        {
            return null;
        }

        d()
        {
        }
    }

    static interface a
    {

        public abstract Object a(b a);
    }



}
