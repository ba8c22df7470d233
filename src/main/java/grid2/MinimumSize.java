/*
 * Holds a size that must compare above zero; the value is stored first, then c0.b_2.a receives the
 * message when the check fails. Equality uses t3.f_2.c.
 */
package grid2;

public final class MinimumSize {
    public final float value;

    public MinimumSize(float value) {
        this.value = value;
        if (t3.f_2.b(value, 0) <= 0) {
            c0.b_2.a("Provided min size should be larger than zero.");
        }
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof MinimumSize) && t3.f_2.c(this.value, ((MinimumSize) other).value);
    }

    @Override
    public int hashCode() {
        return Float.hashCode(this.value);
    }
}
