/*
 * Holds eight stroke widths as an immutable float value: none, hairline, thin, medium, focus,
 * heavy, progress and divider. StrokeTokenDefaults passes 0, 1, 1.5, 2, 2, 3, 4, 1, so medium and
 * focus share 2 and divider equals hairline. equals, hashCode and toString visit the fields in
 * declaration order.
 */
package app.theme;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import units.ComparableValue;

public final class StrokeTokens {
    public final float none, hairline, thin, medium, focus, heavy, progress, divider;

    /**
     * Values are stored as given, and nothing requires them to increase; the default divider of 1
     * sits below thin.
     */
    public StrokeTokens(float none, float hairline, float thin, float medium, float focus, float heavy, float progress, float divider) {
        this.none = none;
        this.hairline = hairline;
        this.thin = thin;
        this.medium = medium;
        this.focus = focus;
        this.heavy = heavy;
        this.progress = progress;
        this.divider = divider;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StrokeTokens)) return false;
        StrokeTokens other = (StrokeTokens) o;
        // Two instances are equal only if all eight widths pass ComparableValue.floatEquals. That
        // medium and focus hold the same value inside one instance plays no part.
        return ComparableValue.floatEquals(this.none, other.none)
                && ComparableValue.floatEquals(this.hairline, other.hairline)
                && ComparableValue.floatEquals(this.thin, other.thin)
                && ComparableValue.floatEquals(this.medium, other.medium)
                && ComparableValue.floatEquals(this.focus, other.focus)
                && ComparableValue.floatEquals(this.heavy, other.heavy)
                && ComparableValue.floatEquals(this.progress, other.progress)
                && ComparableValue.floatEquals(this.divider, other.divider);
    }

    @Override
    public int hashCode() {
        // hairline through progress are folded through combineHash in order. none starts the hash
        // multiplied by 31, and divider's hash is added last.
        int h = Float.hashCode(this.none) * 31;
        h = ComposeHelpers.combineHash(this.hairline, h, 31);
        h = ComposeHelpers.combineHash(this.thin, h, 31);
        h = ComposeHelpers.combineHash(this.medium, h, 31);
        h = ComposeHelpers.combineHash(this.focus, h, 31);
        h = ComposeHelpers.combineHash(this.heavy, h, 31);
        h = ComposeHelpers.combineHash(this.progress, h, 31);
        return Float.hashCode(this.divider) + h;
    }

    @Override
    public String toString() {
        String noneStr = ComparableValue.floatToString(this.none);
        String hairlineStr = ComparableValue.floatToString(this.hairline);
        String thinStr = ComparableValue.floatToString(this.thin);
        String mediumStr = ComparableValue.floatToString(this.medium);
        String focusStr = ComparableValue.floatToString(this.focus);
        String heavyStr = ComparableValue.floatToString(this.heavy);
        String progressStr = ComparableValue.floatToString(this.progress);
        String dividerStr = ComparableValue.floatToString(this.divider);

        // The output starts with the label SysalinStrokeTokens and lists the widths in declaration
        // order.
        StringBuilder sb = StringHelpers.concatFiveBuilder(
                "SysalinStrokeTokens(none=", noneStr, ", hairline=", hairlineStr, ", thin=");
        androidx.recyclerview.widget.c_2.C(sb, thinStr, ", medium=", mediumStr, ", focus=");
        androidx.recyclerview.widget.c_2.C(sb, focusStr, ", heavy=", heavyStr, ", progress=");
        return StringHelpers.appendFourStrings(sb, progressStr, ", divider=", dividerStr, ")");
    }
}
