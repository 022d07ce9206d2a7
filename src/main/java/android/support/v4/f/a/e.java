package android.support.v4.f.a;

import android.os.Build;
import android.view.accessibility.AccessibilityRecord;

/**
 * Static helpers that set the max scroll values on an AccessibilityRecord and do nothing below
 * level 15.
 */
public class e {

    private static c a;

    private AccessibilityRecord b;

    static 
    {
        // Level 16 and up gets b, which inherits a's setters unchanged. Level 15 gets a, and older
        // levels get c, whose methods are empty.
        if(Build.VERSION.SDK_INT >= 16)
            a = new b();
        else
        if(Build.VERSION.SDK_INT >= 15)
            a = new a();
        else
            a = new c();
    }

    public e() { }

    public static void a(AccessibilityRecord accessibilityrecord, int i)
    {
        a.a(accessibilityrecord, i);
    }

    public static void b(AccessibilityRecord accessibilityrecord, int i)
    {
        a.b(accessibilityrecord, i);
    }

    static class b extends a
    {

    }

    static class a extends c
    {
        public void a(AccessibilityRecord accessibilityrecord, int i)
        {
            accessibilityrecord.setMaxScrollX(i);
        }

        public void b(AccessibilityRecord accessibilityrecord, int i)
        {
            accessibilityrecord.setMaxScrollY(i);
        }

    }

    static class c
    {

        public void a(AccessibilityRecord accessibilityrecord, int i)
        {
        }

        public void b(AccessibilityRecord accessibilityrecord, int i)
        {
        }

        c()
        {
        }
    }



    /**
     * Equality depends only on the held record. Null equals null, and any other value is compared
     * with equals.
     */
    @Override
    @Deprecated
    public boolean equals(Object obj)
    {
        boolean flag = true;
        if(this != obj)
        {
            if(obj == null)
            {
                flag = false;
            } else
            {
                if(getClass() != obj.getClass())
                    return false;
                e e1 = (e)obj;
                if(b == null)
                {
                    if(e1.b != null)
                        return false;
                } else
                {
                    if(!b.equals(e1.b))
                        return false;
                }
            }
        }
        return flag;
    }

    @Override
    @Deprecated
    public int hashCode()
    {
        int i;
        // A null record hashes to 0, which matches equals.
        if(b == null)
            i = 0;
        else
            i = b.hashCode();
        return i;
    }
}
