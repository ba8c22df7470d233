/*
 * Holds five icon sizes, xs through xl, as an immutable float value compared field by field.
 * SizeTokenDefaults builds the default from 14, 18, 22, 28 and 36.
 */
package app.theme;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import units.ComparableValue;

public final class IconSizes {
    public final float xs, sm, md, lg, xl;

    /**
     * Sizes are stored as given, and nothing enforces that they grow from xs to xl.
     */
    public IconSizes(float xs, float sm, float md, float lg, float xl) {
        this.xs = xs;
        this.sm = sm;
        this.md = md;
        this.lg = lg;
        this.xl = xl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IconSizes)) return false;
        IconSizes other = (IconSizes) o;
        return ComparableValue.floatEquals(this.xs, other.xs)
                && ComparableValue.floatEquals(this.sm, other.sm)
                && ComparableValue.floatEquals(this.md, other.md)
                && ComparableValue.floatEquals(this.lg, other.lg)
                && ComparableValue.floatEquals(this.xl, other.xl);
    }

    @Override
    public int hashCode() {
        // The hash starts with xs multiplied by 31, folds sm, md and lg through combineHash in
        // that order, and adds xl's hash last.
        int h = Float.hashCode(this.xs) * 31;
        h = ComposeHelpers.combineHash(this.sm, h, 31);
        h = ComposeHelpers.combineHash(this.md, h, 31);
        h = ComposeHelpers.combineHash(this.lg, h, 31);
        return Float.hashCode(this.xl) + h;
    }

    @Override
    public String toString() {
        String xsStr = ComparableValue.floatToString(this.xs);
        String smStr = ComparableValue.floatToString(this.sm);
        String mdStr = ComparableValue.floatToString(this.md);
        String lgStr = ComparableValue.floatToString(this.lg);
        String xlStr = ComparableValue.floatToString(this.xl);

        // The text starts with the label SysalinIconSizes and lists the sizes in field order.
        StringBuilder sb = StringHelpers.concatFiveBuilder(
                "SysalinIconSizes(xs=", xsStr, ", sm=", smStr, ", md=");
        androidx.recyclerview.widget.c_2.C(sb, mdStr, ", lg=", lgStr, ", xl=");
        return ComposeHelpers.appendTwoStrings(sb, xlStr, ")");
    }
}
