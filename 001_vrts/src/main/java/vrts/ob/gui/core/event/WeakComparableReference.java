package vrts.ob.gui.core.event;

import java.lang.ref.WeakReference;

/**
 * Implements the equals() and hashcode() method of the Object Class
 * The implementation of equals() returns only the comparison of this
 * object with another Weak reference object.
 * The hashcode property is also overriden in order to reflect the
 * overriden equals() method.
 *
 */
public class WeakComparableReference extends java.lang.ref.WeakReference {
/**
 * Creates a new instance of WeakComparableReference
 */
    public WeakComparableReference (Object referent) {
        super(referent);
    }

    /**
     * Two references are equal when their referents are equal. A cleared referent, a null argument
     * or a non-WeakReference argument fails with an exception, which is turned into false.
     */
    public boolean equals(Object obj) {
        try {
            if (this == obj)
                return true;

            WeakReference wr = (WeakReference) obj;
            // Compares the referent of the other reference against this one's, so a cleared other
            // referent yields false.
            return ( wr.get().equals(this.get()) );
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * A constant value keeps hashing consistent with equals even after a referent is collected.
     * Every instance lands in one hash bucket, so lookups are linear.
     */
    public int hashCode() {
        return 0;
    }
}
