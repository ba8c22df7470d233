/*
 * Wraps another c_2, keeping the b() result taken once at construction, and replaces a with an
 * offset-based adjustment whose form depends on reverse.
 */
package app.ui2;

import v.j_2;
import z.c_2;

public final class EndSnapBehavior implements c_2 {
    public final boolean reverse;
    public final int offset;
    public final j_2 decayAnimation;

    public EndSnapBehavior(c_2 underlying, boolean reverse, int offset) {
        this.reverse = reverse;
        this.offset = offset;
        this.decayAnimation = underlying.b();
    }

    @Override
    public final float a(float initialValue, float finalValue, float threshold) {
        // Example with offset 16 and threshold 100, not reversed: final 90 is at most 100 and
        // above 84, so the result is initial - 10, while final 50 gives initial - 16. Reversed,
        // final 90 gives initial and final 50 gives initial - 34.
        float absoluteValue = Math.abs(finalValue);

        float baseReference;
        if (this.reverse) {
            baseReference = threshold - this.offset;

            boolean exceedsThreshold = absoluteValue <= threshold;
            if (!(exceedsThreshold && baseReference < absoluteValue)) {
                absoluteValue = baseReference;
            }
            return initialValue + finalValue - absoluteValue;
        } else {
            baseReference = (float) this.offset;

            boolean exceedsThreshold = absoluteValue <= threshold;
            if (exceedsThreshold && threshold - baseReference < absoluteValue) {
                absoluteValue = threshold - absoluteValue;
            } else {
                absoluteValue = baseReference;
            }
            return initialValue - absoluteValue;
        }
    }

    @Override
    public final j_2 b() {
        return this.decayAnimation;
    }
}
