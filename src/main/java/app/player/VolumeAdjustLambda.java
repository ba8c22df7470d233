/*
 * Zero-argument handler with three variants. Variant 0 lowers a subtitle text alpha level by ten
 * and variant 1 raises it by ten, each sending the resulting color to a callback as a
 * SetSubtitleTextColor event. Variant 2 returns the result of an Http2Connection static method.
 */
package app.player;

import app.color.ColorFactory;
import app.color.Color2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import okhttp3.internal.http2.Http2Connection;

public final class VolumeAdjustLambda implements Function0 {
    public final int variant;
    public final long value;
    public final Object target;
    /**
     * For variants 0 and 1, a percentage that is divided by 100 to give the fraction passed to
     * Color2.withAlpha.
     */
    public final int level;

    public VolumeAdjustLambda(Http2Connection connection, int level, long value) {
        this.variant = 2;
        this.target = connection;
        this.level = level;
        this.value = value;
    }

    public VolumeAdjustLambda(int level, Function1 function1, long value, int variant) {
        this.variant = variant;
        this.level = level;
        this.target = function1;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                Function1 function1 = (Function1) this.target;
                // Example: level 35 gives 25 / 100 = 0.25, while level 5 gives -5, which is raised
                // to 0, so 0.0.
                float coerceAtLeast = RangesKt.coerceAtLeast(this.level - 10, 0) / 100.0f;
                function1.invoke(new SetSubtitleTextColor(ColorFactory.toArgb(Color2.withAlpha(this.value, coerceAtLeast))));
                Unit unit = Unit.INSTANCE;
                return unit;
            case 1:
                Function1 function12 = (Function1) this.target;
                // Example: level 95 gives 105, which is capped at 100, so 1.0, while level 40
                // gives 0.5.
                float coerceAtMost = RangesKt.coerceAtMost(this.level + 10, 100) / 100.0f;
                function12.invoke(new SetSubtitleTextColor(ColorFactory.toArgb(Color2.withAlpha(this.value, coerceAtMost))));
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            default:
                return Http2Connection.k((Http2Connection)this.target, this.level, this.value);
        }
    }
}
