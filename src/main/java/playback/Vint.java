/*
 * Immutable pair of a long value and an int length, with value equality, hashing and text.
 */
package playback;

public final class Vint {
    public final int length;
    public final long value;

    public Vint(long value, int length) {
        this.value = value;
        this.length = length;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Vint) {
            Vint v = (Vint) object;
            return this.value == v.value && this.length == v.length;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(this.value);
        // Example: value 5 and length 1 hash to 31 * 5 + 1 = 156, since Long.hashCode of a small
        // non-negative long is the long itself.
        return 31 * result + Integer.hashCode(this.length);
    }

    @Override
    public String toString() {
        return "Vint(value=" + this.value + ", length=" + this.length + ")";
    }
}
