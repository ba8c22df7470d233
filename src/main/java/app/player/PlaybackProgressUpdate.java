/*
 * Zero-argument callback with two uses picked by constructor. Variant 0 answers whether waiting on
 * playback can stop. Variant 1 publishes a progress value into Compose state and, below full
 * progress, a whole-number percentage for display.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.Job;

public final class PlaybackProgressUpdate implements Function0 {
    public final int variant;
    public final long value;
    public final Object primary;
    public final Object secondary;

    /**
     * Variant 0 keeps j as the target position that PlaybackChecks.isPositionReached is asked
     * about.
     */
    public PlaybackProgressUpdate(Job job, PlayerViewModel playerViewModel, long j) {
        this.variant = 0;
        this.primary = job;
        this.secondary = playerViewModel;
        this.value = j;
    }

    /**
     * Variant 1 stores d2.z_2(j) in the MutableState and a percentage in the g1.o1_2.
     */
    public PlaybackProgressUpdate(long j, MutableState colorState, g1.o1_2 percentState) {
        this.variant = 1;
        this.value = j;
        this.primary = colorState;
        this.secondary = percentState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.variant;
        long j = this.value;
        Object second = this.secondary;
        Object first = this.primary;
        switch (i) {
            case 0:
                Job job = (Job) first;
                // Returns a Boolean and short-circuits: a null or inactive job yields true without
                // asking the view model about position j.
                return job == null || !job.isActive() || PlaybackChecks.isPositionReached((PlayerViewModel) second, j);
            default:
                ((MutableState) first).setValue(new d2.z_2(j));
                // At 1 or above, the percentage state is left as it was. For example, if c returns
                // 0.456, the stored percentage is roundToInt(45.6) = 46, clamped to 0..100.
                if (d2.z_2.c(j) < 1.0f) {
                    ((g1.o1_2) second).i(RangesKt.coerceIn(MathKt.roundToInt(d2.z_2.c(j) * 100.0f), 0, 100));
                }
                return Unit.INSTANCE;
        }
    }
}
