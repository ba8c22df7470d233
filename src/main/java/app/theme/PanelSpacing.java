/*
 * Immutable holder of four Dp panel spacings: outer padding, inner padding, a gap and a compact
 * gap, with value equality over all four.
 */
package app.theme;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import app.units.Dp;

public final class PanelSpacing {
    public final float outer;
    public final float inner;
    public final float gap;
    public final float compactGap;

    public PanelSpacing(float outer, float inner, float gap, float compactGap) {
        this.outer = outer;
        this.inner = inner;
        this.gap = gap;
        this.compactGap = compactGap;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PanelSpacing)) return false;
        PanelSpacing o = (PanelSpacing) other;
        // Each field goes through Dp.areEqual rather than ==, and the check stops at the first
        // field that differs.
        return Dp.areEqual(this.outer, o.outer) &&
               Dp.areEqual(this.inner, o.inner) &&
               Dp.areEqual(this.gap, o.gap) &&
               Dp.areEqual(this.compactGap, o.compactGap);
    }

    @Override
    public int hashCode() {
        // Seeds with Float.hashCode(outer) * 31, folds inner and then gap, and adds
        // Float.hashCode(compactGap) last, keeping constructor order.
        return Float.hashCode(this.compactGap) + ComposeHelpers.mixFloat(this.gap, ComposeHelpers.mixFloat(this.inner, Float.hashCode(this.outer) * 31, 31), 31);
    }

    @Override
    public String toString() {
        String o = Dp.format(this.outer);
        String i = Dp.format(this.inner);
        String g = Dp.format(this.gap);
        String cg = Dp.format(this.compactGap);
        // Every field is formatted with Dp.format before any joining, and the labels follow
        // constructor order.
        StringBuilder sb = StringHelpers.start("SysalinPanelSpacing(outer=", o, ", inner=", i, ", gap=");
        return StringHelpers.finish(sb, g, ", compactGap=", cg, ")");
    }
}
