/*
 * Holds five immutable spacing values compared and printed as Dp: safe margins for TV and compact
 * screens and a sidebar content offset. Three fixed fractions exist only as constants inside
 * equals, hashCode and toString. Each of the three value methods walks the fields in constructor
 * order.
 */
package app.theme;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import androidx.recyclerview.widget.c_2;
import app.units.Dp;

public final class LayoutTokens {
    public final float tvSafeHorizontal;
    public final float tvSafeVertical;
    public final float compactSafeHorizontal;
    public final float compactSafeVertical;
    public final float sidebarContentOffset;

    public LayoutTokens(float tvSafeHorizontal, float tvSafeVertical, float compactSafeHorizontal, float compactSafeVertical, float sidebarContentOffset) {
        this.tvSafeHorizontal = tvSafeHorizontal;
        this.tvSafeVertical = tvSafeVertical;
        this.compactSafeHorizontal = compactSafeHorizontal;
        this.compactSafeVertical = compactSafeVertical;
        this.sidebarContentOffset = sidebarContentOffset;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LayoutTokens)) return false;
        LayoutTokens o = (LayoutTokens) other;
        // The last three comparisons test the constants 0.42, 0.62 and 0.72 against themselves, so
        // they hold for every pair and the result depends only on the five Dp fields.
        return Dp.areEqual(this.tvSafeHorizontal, o.tvSafeHorizontal) &&
               Dp.areEqual(this.tvSafeVertical, o.tvSafeVertical) &&
               Dp.areEqual(this.compactSafeHorizontal, o.compactSafeHorizontal) &&
               Dp.areEqual(this.compactSafeVertical, o.compactSafeVertical) &&
               Dp.areEqual(this.sidebarContentOffset, o.sidebarContentOffset) &&
               Float.compare(0.42f, 0.42f) == 0 &&
               Float.compare(0.62f, 0.62f) == 0 &&
               Float.compare(0.72f, 0.72f) == 0;
    }

    @Override
    public int hashCode() {
        // Seeds with Float.hashCode(tvSafeHorizontal) * 31, folds the other fields in constructor
        // order, then the constants 0.42 and 0.62, and adds Float.hashCode(0.72f) last; the
        // constants add the same amount for every instance.
        return Float.hashCode(0.72f) + ComposeHelpers.mixFloat(0.62f, ComposeHelpers.mixFloat(0.42f, ComposeHelpers.mixFloat(this.sidebarContentOffset, ComposeHelpers.mixFloat(this.compactSafeVertical, ComposeHelpers.mixFloat(this.compactSafeHorizontal, ComposeHelpers.mixFloat(this.tvSafeVertical, Float.hashCode(this.tvSafeHorizontal) * 31, 31), 31), 31), 31), 31), 31);
    }

    @Override
    public String toString() {
        String h = Dp.format(this.tvSafeHorizontal);
        String v = Dp.format(this.tvSafeVertical);
        String ch = Dp.format(this.compactSafeHorizontal);
        String cv = Dp.format(this.compactSafeVertical);
        String sb = Dp.format(this.sidebarContentOffset);
        StringBuilder result = StringHelpers.start("SysalinLayoutTokens(tvSafeHorizontal=", h, ", tvSafeVertical=", v,
                ", compactSafeHorizontal=");
        c_2.C(result, ch, ", compactSafeVertical=", cv, ", sidebarContentOffset=");
        // rowAnchor and the two hero fractions are written into the text literally, matching the
        // constants in equals and hashCode, so changing one place alone makes them disagree.
        return ComposeHelpers.finish(result, sb, ", rowAnchor=0.42, detailsHeroWidthFraction=0.62, detailsHeroHeightFraction=0.72)");
    }
}
