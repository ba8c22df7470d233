/*
 * Steps the alpha of the subtitle text colour by ten percent. Variant 0 lowers the captured
 * percent by 10 with a floor of 0, and any other variant raises it by 10 with a cap of 100. The
 * resulting fraction and the stored textColor go through the d2 helpers into a
 * SetSubtitleTextColor event, which is sent to $onEvent.
 */
package app.player;

import com.sysalin.tv.data.local.SubtitleStyleSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class VolumeStepLambda implements Function0 {
    public final int variant;
    public final int $percent;
    public final Function1 $onEvent;
    public final SubtitleStyleSettings $userSettings;

    public VolumeStepLambda(int percent, Function1 function1, SubtitleStyleSettings playbackOptions, int variant) {
        this.variant = variant;
        this.$percent = percent;
        this.$onEvent = function1;
        this.$userSettings = playbackOptions;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // Example: percent 35 gives 25/100 = 0.25; percent 5 gives -5, which is
                    // floored to 0 and so gives 0.0.
                    float alpha = RangesKt.coerceAtLeast(this.$percent - 10, 0) / 100.0f;
                    // The colour is read from $userSettings at the time of the call, not when the
                    // lambda was built.
                    SetSubtitleTextColor event = new SetSubtitleTextColor(d2.i0_2.D(d2.z_2.b(d2.i0_2.c(this.$userSettings.textColor), alpha)));
                    this.$onEvent.invoke(event);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Example: percent 95 gives 105, which is capped to 100 and so gives 1.0. The
                    // float divisor 100.0f keeps the division in floating point, where int
                    // division would give 0 for any value below 100.
                    float alpha = RangesKt.coerceAtMost(this.$percent + 10, 100) / 100.0f;
                    SetSubtitleTextColor event = new SetSubtitleTextColor(d2.i0_2.D(d2.z_2.b(d2.i0_2.c(this.$userSettings.textColor), alpha)));
                    this.$onEvent.invoke(event);
                    return Unit.INSTANCE;
                }
        }
    }
}
