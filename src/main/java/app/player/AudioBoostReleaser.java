/*
 * Dispose callback for a Compose disposable effect. Variant 0 does nothing, and every other
 * variant lowers the shared counter in DefaultValueHolder.defaultValue by one.
 */
package app.player;

import app.ui.CounterState;
import androidx.compose.runtime.DisposableEffectResult;
import kotlin.ranges.RangesKt;
import playback.DefaultValueHolder;

public final class AudioBoostReleaser implements DisposableEffectResult {
    public final int variant;

    public AudioBoostReleaser(int variant) {
        this.variant = variant;
    }

    private final void reset() {
    }

    @Override
    public final void dispose() {
        switch (this.variant) {
            case 0:
                return;
            default:
                // Decrements the shared counter, never below zero.
                CounterState counter = DefaultValueHolder.defaultValue;
                // Example: 3 becomes 2, while 0 gives -1, which is raised back to 0.
                counter.setIntValue(RangesKt.coerceAtLeast(counter.getIntValue() - 1, 0));
                return;
        }
    }
}
