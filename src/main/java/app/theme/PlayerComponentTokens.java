/*
 * Immutable holder of six Dp player measurements: overlay padding on both axes, control size, side
 * panel width, rail width and progress bar height. equals compares all six through Dp.areEqual,
 * hashCode folds them in constructor order, and toString prints them in that order with Dp.format.
 * A new field therefore has to be added to all three methods to keep them consistent.
 */
package app.theme;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import androidx.recyclerview.widget.c_2;
import app.units.Dp;

public final class PlayerComponentTokens {
    public final float overlayHorizontalPadding;
    public final float overlayVerticalPadding;
    public final float controlSize;
    public final float sidePanelWidth;
    public final float railWidth;
    public final float progressHeight;

    public PlayerComponentTokens(float overlayHorizontalPadding, float overlayVerticalPadding, float controlSize, float sidePanelWidth, float railWidth, float progressHeight) {
        this.overlayHorizontalPadding = overlayHorizontalPadding;
        this.overlayVerticalPadding = overlayVerticalPadding;
        this.controlSize = controlSize;
        this.sidePanelWidth = sidePanelWidth;
        this.railWidth = railWidth;
        this.progressHeight = progressHeight;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlayerComponentTokens)) return false;
        PlayerComponentTokens o = (PlayerComponentTokens) other;
        // No field is skipped, so two token sets that differ only in progressHeight are unequal.
        return Dp.areEqual(this.overlayHorizontalPadding, o.overlayHorizontalPadding) &&
               Dp.areEqual(this.overlayVerticalPadding, o.overlayVerticalPadding) &&
               Dp.areEqual(this.controlSize, o.controlSize) &&
               Dp.areEqual(this.sidePanelWidth, o.sidePanelWidth) &&
               Dp.areEqual(this.railWidth, o.railWidth) &&
               Dp.areEqual(this.progressHeight, o.progressHeight);
    }

    @Override
    public int hashCode() {
        // The seed is Float.hashCode(overlayHorizontalPadding) * 31, and the next four fields are
        // folded innermost first, so the outermost call handles railWidth; progressHeight is added
        // outside the fold.
        return Float.hashCode(this.progressHeight) + ComposeHelpers.mixFloat(this.railWidth, ComposeHelpers.mixFloat(this.sidePanelWidth, ComposeHelpers.mixFloat(this.controlSize, ComposeHelpers.mixFloat(this.overlayVerticalPadding, Float.hashCode(this.overlayHorizontalPadding) * 31, 31), 31), 31), 31);
    }

    @Override
    public String toString() {
        String h = Dp.format(this.overlayHorizontalPadding);
        String v = Dp.format(this.overlayVerticalPadding);
        String cs = Dp.format(this.controlSize);
        String sw = Dp.format(this.sidePanelWidth);
        String rw = Dp.format(this.railWidth);
        String ph = Dp.format(this.progressHeight);
        // All six values are formatted before joining; start receives the labels up to ",
        // controlSize=", and finish ends with the closing parenthesis.
        StringBuilder sb = StringHelpers.start("SysalinPlayerComponentTokens(overlayHorizontalPadding=", h,
                ", overlayVerticalPadding=", v, ", controlSize=");
        c_2.C(sb, cs, ", sidePanelWidth=", sw, ", railWidth=");
        return StringHelpers.finish(sb, rw, ", progressHeight=", ph, ")");
    }
}
