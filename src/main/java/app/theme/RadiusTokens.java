/*
 * Immutable scale of ten corner radii in Dp, running none, xxs, xs, sm, md, lg, xl, xxl, then
 * panel and full. RadiusDefaults builds one instance with 0, 2, 4, 8, 12, 14, 16, 20, 28 and 999
 * and exposes it under three field names that all point to the same object. Equality, hash and
 * text cover the ten fields in constructor order.
 */
package app.theme;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import androidx.recyclerview.widget.c_2;
import app.units.Dp;

public final class RadiusTokens {
    public final float none;
    public final float xxs;
    public final float xs;
    public final float sm;
    public final float md;
    public final float lg;
    public final float xl;
    public final float xxl;
    public final float panel;
    public final float full;

    /**
     * RadiusDefaults passes its values by position, so reordering these parameters silently
     * reassigns them; swapping panel and full, for example, would give full 28 instead of 999.
     */
    public RadiusTokens(float none, float xxs, float xs, float sm, float md, float lg, float xl, float xxl, float panel, float full) {
        this.none = none;
        this.xxs = xxs;
        this.xs = xs;
        this.sm = sm;
        this.md = md;
        this.lg = lg;
        this.xl = xl;
        this.xxl = xxl;
        this.panel = panel;
        this.full = full;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RadiusTokens)) return false;
        RadiusTokens o = (RadiusTokens) other;
        return Dp.areEqual(this.none, o.none) &&
               Dp.areEqual(this.xxs, o.xxs) &&
               Dp.areEqual(this.xs, o.xs) &&
               Dp.areEqual(this.sm, o.sm) &&
               Dp.areEqual(this.md, o.md) &&
               Dp.areEqual(this.lg, o.lg) &&
               Dp.areEqual(this.xl, o.xl) &&
               Dp.areEqual(this.xxl, o.xxl) &&
               Dp.areEqual(this.panel, o.panel) &&
               Dp.areEqual(this.full, o.full);
    }

    @Override
    public int hashCode() {
        // Seeds with Float.hashCode(none) * 31, folds xxs through panel innermost first, and adds
        // Float.hashCode(full) last.
        return Float.hashCode(this.full) + ComposeHelpers.mixFloat(this.panel, ComposeHelpers.mixFloat(this.xxl, ComposeHelpers.mixFloat(this.xl, ComposeHelpers.mixFloat(this.lg, ComposeHelpers.mixFloat(this.md, ComposeHelpers.mixFloat(this.sm, ComposeHelpers.mixFloat(this.xs, ComposeHelpers.mixFloat(this.xxs, Float.hashCode(this.none) * 31, 31), 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public String toString() {
        String n = Dp.format(this.none);
        String x1 = Dp.format(this.xxs);
        String x2 = Dp.format(this.xs);
        String x3 = Dp.format(this.sm);
        String x4 = Dp.format(this.md);
        String x5 = Dp.format(this.lg);
        String x6 = Dp.format(this.xl);
        String x7 = Dp.format(this.xxl);
        String x8 = Dp.format(this.panel);
        String x9 = Dp.format(this.full);
        // Every field is formatted before joining, and the labels run none, xxs, xs, sm, md, lg,
        // xl, xxl, panel, full, the constructor order.
        StringBuilder sb = StringHelpers.start("SysalinRadiusTokens(none=", n, ", xxs=", x1, ", xs=");
        c_2.C(sb, x2, ", sm=", x3, ", md=");
        c_2.C(sb, x4, ", lg=", x5, ", xl=");
        c_2.C(sb, x6, ", xxl=", x7, ", panel=");
        return StringHelpers.finish(sb, x8, ", full=", x9, ")");
    }
}
