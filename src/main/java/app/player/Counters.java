/*
 * Immutable value holding four integer tick counts. It offers a constructor that zeroes selected
 * arguments by bit mask, plus field-by-field equality, hashing and a labelled string form.
 */
package app.player;

public final class Counters {
    public final int surfaceWaitTicks;
    public final int idleTicks;
    public final int stallTicks;
    public final int absoluteTicks;

    public Counters(int i, int i2, int i3, int i4) {
        this.surfaceWaitTicks = i;
        this.idleTicks = i2;
        this.stallTicks = i3;
        this.absoluteTicks = i4;
    }

    // Bits of the mask mark which arguments fall back to zero
    public Counters(int i, int i2, int i3, int i4, int i5) {
        // Example: mask 5 (bits 1 and 4) sets surfaceWaitTicks and stallTicks to 0, while
        // idleTicks and absoluteTicks keep i2 and i4; mask 0 keeps all four arguments.
        this((i5 & 1) != 0 ? 0 : i, (i5 & 2) != 0 ? 0 : i2, (i5 & 4) != 0 ? 0 : i3, (i5 & 8) != 0 ? 0 : i4);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Counters)) {
            return false;
        }
        Counters counters = (Counters) obj;
        // Two instances are equal only when all four counts match.
        if (this.surfaceWaitTicks != counters.surfaceWaitTicks || this.idleTicks != counters.idleTicks || this.stallTicks != counters.stallTicks || this.absoluteTicks != counters.absoluteTicks) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // absoluteTicks is added to the result of the nested u.c1_2.a calls, which take the other
        // three counts in order with 31 as the multiplier argument.
        return Integer.hashCode(this.absoluteTicks) + u.c1_2.a(this.stallTicks, u.c1_2.a(this.idleTicks, Integer.hashCode(this.surfaceWaitTicks) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // Appends stallTicks and absoluteTicks to the builder returned by m9.a5_2.r, which
        // receives the first two counts and their labels.
        return m9.a5_2.r(this.surfaceWaitTicks, "Counters(surfaceWaitTicks=", ", idleTicks=", ", stallTicks=", this.idleTicks).append(this.stallTicks)
                .append(", absoluteTicks=").append(this.absoluteTicks).append(")").toString();
    }
}
