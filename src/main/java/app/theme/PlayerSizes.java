/*
 * Immutable holder of five Dp player dimensions: a regular and a compact control size, the
 * timeline height, the side panel width and the rail width. Equality, hash and text cover the five
 * fields in constructor order.
 */
package app.theme;

import app.sync2.ComposeHelpers;
import androidx.recyclerview.widget.c_2;
import app.graphics.StringHelpers;
import app.units.Dp;

public final class PlayerSizes {
    public final float control;
    public final float compactControl;
    public final float timelineHeight;
    public final float sidePanelWidth;
    public final float railWidth;

    public PlayerSizes(float control, float compactControl, float timelineHeight, float sidePanelWidth, float railWidth) {
        this.control = control;
        this.compactControl = compactControl;
        this.timelineHeight = timelineHeight;
        this.sidePanelWidth = sidePanelWidth;
        this.railWidth = railWidth;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlayerSizes)) return false;
        PlayerSizes o = (PlayerSizes) other;
        // Compares every field with Dp.areEqual and stops at the first difference.
        return Dp.areEqual(this.control, o.control) &&
               Dp.areEqual(this.compactControl, o.compactControl) &&
               Dp.areEqual(this.timelineHeight, o.timelineHeight) &&
               Dp.areEqual(this.sidePanelWidth, o.sidePanelWidth) &&
               Dp.areEqual(this.railWidth, o.railWidth);
    }

    @Override
    public int hashCode() {
        // Seeds with Float.hashCode(control) * 31, folds compactControl, timelineHeight and
        // sidePanelWidth, then adds Float.hashCode(railWidth) outside the fold.
        return Float.hashCode(this.railWidth) + ComposeHelpers.mixFloat(this.sidePanelWidth, ComposeHelpers.mixFloat(this.timelineHeight, ComposeHelpers.mixFloat(this.compactControl, Float.hashCode(this.control) * 31, 31), 31), 31);
    }

    @Override
    public String toString() {
        String c = Dp.format(this.control);
        String cc = Dp.format(this.compactControl);
        String th = Dp.format(this.timelineHeight);
        String sw = Dp.format(this.sidePanelWidth);
        String rw = Dp.format(this.railWidth);
        StringBuilder sb = StringHelpers.start("SysalinPlayerSizes(control=", c, ", compactControl=", cc, ", timelineHeight=");
        c_2.C(sb, th, ", sidePanelWidth=", sw, ", railWidth=");
        // Only railWidth is left after the middle stage, so the two-argument ComposeHelpers.finish
        // closes the text instead of StringHelpers.finish.
        return ComposeHelpers.finish(sb, rw, ")");
    }
}
