/*
 * Sets the maximum horizontal and vertical scroll of an AccessibilityRecord through a helper
 * picked once by SDK level. On level 15 and up the calls reach setMaxScrollX and setMaxScrollY,
 * and on older levels they do nothing. Instances hold one record field, and equals and hashCode
 * depend only on it.
 */
package android.support.v4.f.a;

import android.os.Build;
import android.view.accessibility.AccessibilityRecord;

public class e {

    /**
     * Chosen once in the static block and shared by both static setters.
     */
    private static AccessibilityRecordStubImpl IMPL;

    private AccessibilityRecord record;

    static 
    {
        // Level 16 and up gets the Jelly Bean helper, which inherits the level 15 one's setters
        // unchanged. Level 15 gets that one, and older levels get the stub, whose methods are empty.
        if(Build.VERSION.SDK_INT >= 16)
            IMPL = new AccessibilityRecordJellyBeanImpl();
        else
        if(Build.VERSION.SDK_INT >= 15)
            IMPL = new AccessibilityRecordIcsMr1Impl();
        else
            IMPL = new AccessibilityRecordStubImpl();
    }

    public e() { }

    /**
     * Sets the maximum X scroll. At level 15 and up a null record throws NullPointerException,
     * because a method is called on it.
     */
    public static void a(AccessibilityRecord accessibilityrecord, int i)
    {
        IMPL.a(accessibilityrecord, i);
    }

    /**
     * Same as a, but for the maximum Y scroll.
     */
    public static void b(AccessibilityRecord accessibilityrecord, int i)
    {
        IMPL.b(accessibilityrecord, i);
    }

    /**
     * Adds nothing, so it behaves exactly like the level 15 helper.
     */
    static class AccessibilityRecordJellyBeanImpl extends AccessibilityRecordIcsMr1Impl
    {

    }

    static class AccessibilityRecordIcsMr1Impl extends AccessibilityRecordStubImpl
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

    /**
     * Empty setters, so on old levels the calls are silently dropped.
     */
    static class AccessibilityRecordStubImpl
    {

        public void a(AccessibilityRecord accessibilityrecord, int i)
        {
        }

        public void b(AccessibilityRecord accessibilityrecord, int i)
        {
        }

        AccessibilityRecordStubImpl()
        {
        }
    }



    /**
     * The same object gives true, and null or a different runtime class gives false. Otherwise two
     * instances are equal when both records are null, or when record.equals(other.record) holds.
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
                e other = (e)obj;
                if(record == null)
                {
                    if(other.record != null)
                        return false;
                } else
                {
                    if(!record.equals(other.record))
                        return false;
                }
            }
        }
        return flag;
    }

    /**
     * Returns 0 for a null record, otherwise the record's hash, so objects that equals calls equal
     * get equal hashes.
     */
    @Override
    @Deprecated
    public int hashCode()
    {
        int i;
        if(record == null)
            i = 0;
        else
            i = record.hashCode();
        return i;
    }
}
