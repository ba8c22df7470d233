/*
 * Wraps another c_2, keeping the b() result taken at construction. It computes a from the absolute
 * second argument, the third argument and offset, with the same arithmetic as EndSnapBehavior.a.
 */
package app.ui2;

import v.j_2;
import z.c_2;

public final class StartSnapBehavior implements c_2 {
    public final boolean reverse;
    public final int offset;
    public final j_2 decayAnimation;

    public StartSnapBehavior(c_2 underlying, boolean reverse, int offset) {
        this.reverse = reverse;
        this.offset = offset;
        this.decayAnimation = underlying.b();
    }

    @Override
    public final float a(float initialVelocity, float fallbackVelocity, float minSpeed) {
        // Example with offset 8 and minSpeed 40, not reversed: fallback -36 is at most 40 and
        // above 32, so the result is initial - 4, while fallback 10 gives initial - 8. Reversed,
        // fallback 36 is kept and the result is initial.
        float speed = Math.abs(fallbackVelocity);

        if (this.reverse) {
            float thresholdReversed = minSpeed - this.offset;
            // True when speed is at most minSpeed, whatever the name suggests.
            boolean isVelocityHigh = speed <= minSpeed;
            if (!(isVelocityHigh && thresholdReversed < speed)) {
                speed = thresholdReversed;
            }
            return initialVelocity + fallbackVelocity - speed;
        } else {
            float thresholdNormal = this.offset;
            boolean isVelocityHigh = speed <= minSpeed;
            if (isVelocityHigh && minSpeed - thresholdNormal < speed) {
                speed = minSpeed - speed;
            } else {
                speed = thresholdNormal;
            }

            return initialVelocity - speed;
        }
    }

    @Override
    public final j_2 b() {
        return this.decayAnimation;
    }
}
