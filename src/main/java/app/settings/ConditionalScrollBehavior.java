/*
 * Wraps another CardStyleProvider. While a boolean MutableState is true and the size measured by
 * an AnimationController still fits, the scroll offset becomes that size, negated. In every other
 * case the call is passed to the wrapped provider.
 */
package app.settings;

import androidx.compose.runtime.MutableState;
import app.animation.FlingBehavior;
import coroutines2.CardStyleProvider;
import layout.AnimationController;

public final class ConditionalScrollBehavior implements CardStyleProvider {

    public final CardStyleProvider delegate;

    public final AnimationController measureState;

    public final MutableState enabledState;

    public final FlingBehavior flingBehavior;

    public ConditionalScrollBehavior(CardStyleProvider cardStyleProvider, AnimationController animationController, MutableState enabledState) {
        this.delegate = cardStyleProvider;
        this.measureState = animationController;
        this.enabledState = enabledState;
        // The fling behavior is fetched from the delegate once, here, and that same instance is
        // returned on every later call.
        this.flingBehavior = cardStyleProvider.flingBehavior();
    }

    @Override // coroutines2.CardStyleProvider
    public final float computeScrollOffset(float currentOffset, float availableHeight, float maxOffset) {
        // When enabled and the measured size still fits, scroll back by exactly that size.
        if (((Boolean) this.enabledState.getValue()).booleanValue()) {
            float measuredSize = this.measureState.measurement.measuredSize();
            // Example: an offset of 100, a size of 50 and an available height of 300 sum to 450,
            // which is at most a maxOffset of 500, so -50 is returned; with a maxOffset of 400 the
            // delegate decides instead.
            if (currentOffset + measuredSize + availableHeight <= maxOffset) {
                // The size is read a second time here, so the returned value is whatever
                // measuredSize gives at this moment.
                return -(float) this.measureState.measurement.measuredSize();
            }
        }
        return this.delegate.computeScrollOffset(currentOffset, availableHeight, maxOffset);
    }

    @Override // coroutines2.CardStyleProvider
    public final FlingBehavior flingBehavior() {
        return this.flingBehavior;
    }
}
