/*
 * Mutable pair of two objects whose values can be replaced together through set. hashCode XORs the
 * two element hashes and treats null as 0.
 */
package animation.model;

import androidx.core.util.Pair;

public class ObjectPair {
    Object first;
    Object second;

    /**
     * True when both are the same reference, including both null, or when a is non-null and equals
     * b.
     */
    private static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public void set(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        // Only an androidx Pair can compare equal, and only when its first and second match these
        // fields null-safely.
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        return objectsEqual(pair.first, this.first) && objectsEqual(pair.second, this.second);
    }

    @Override
    public int hashCode() {
        int i = 0;
        int hashCode = this.first == null ? 0 : this.first.hashCode();
        if (this.second != null) {
            i = this.second.hashCode();
        }
        return hashCode ^ i;
    }

    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
