/*
 * Integer step function whose mode is fixed at construction. Mode 0 decrements with a floor of 0,
 * mode 1 increments with a cap of 5, and every other mode also decrements to a floor of 0.
 */
package app.player;

import java.util.function.IntUnaryOperator;

import kotlin.ranges.RangesKt;

public final class IntStepOperator implements IntUnaryOperator {
    public final int $flags;

    public IntStepOperator(int i) {
        this.$flags = i;
    }

    @Override // java.util.function.IntUnaryOperator
    public final int applyAsInt(int i) {
        int intValue = this.$flags;
        switch (intValue) {
            case 0:
                return RangesKt.coerceAtLeast(i - 1, 0);
            case 1:
                // Example: 5 stays 5 and 4 becomes 5, while -2 becomes -1 because no lower bound
                // applies here.
                return RangesKt.coerceAtMost(i + 1, 5);
            case 2:
                return i > 0 ? i - 1 : 0;
            default:
                return i > 0 ? i - 1 : 0;
        }
    }
}
