/*
 * Holds four settings-screen sizes as an immutable float value: rail width, rail item height,
 * workspace minimum width and row minimum height. SizeTokenDefaults builds it from 260, 56, 720
 * and 64, so railWidth is 260 and workspaceMinWidth is 720.
 */
package app.theme;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import units.ComparableValue;

public final class SettingsSizes {
    public final float railWidth, railItemHeight, workspaceMinWidth, rowMinHeight;

    /**
     * Parameters follow field order and are stored unchecked.
     */
    public SettingsSizes(float rw, float rih, float wmw, float rmh) {
        this.railWidth = rw;
        this.railItemHeight = rih;
        this.workspaceMinWidth = wmw;
        this.rowMinHeight = rmh;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SettingsSizes)) return false;
        SettingsSizes other = (SettingsSizes) o;
        // Each pair goes through ComparableValue.floatEquals, and the first mismatch ends the
        // chain.
        return ComparableValue.floatEquals(this.railWidth, other.railWidth)
                && ComparableValue.floatEquals(this.railItemHeight, other.railItemHeight)
                && ComparableValue.floatEquals(this.workspaceMinWidth, other.workspaceMinWidth)
                && ComparableValue.floatEquals(this.rowMinHeight, other.rowMinHeight);
    }

    @Override
    public int hashCode() {
        // Only railItemHeight and workspaceMinWidth pass through combineHash. railWidth is
        // multiplied by 31 first, and rowMinHeight's hash is added last.
        int h = Float.hashCode(this.railWidth) * 31;
        h = ComposeHelpers.combineHash(this.railItemHeight, h, 31);
        h = ComposeHelpers.combineHash(this.workspaceMinWidth, h, 31);
        return Float.hashCode(this.rowMinHeight) + h;
    }

    @Override
    public String toString() {
        String rwStr = ComparableValue.floatToString(this.railWidth);
        String rihStr = ComparableValue.floatToString(this.railItemHeight);
        String wmwStr = ComparableValue.floatToString(this.workspaceMinWidth);
        String rmhStr = ComparableValue.floatToString(this.rowMinHeight);

        // Prints with the label SysalinSettingsSizes.
        StringBuilder sb = StringHelpers.concatFiveBuilder(
                "SysalinSettingsSizes(railWidth=", rwStr, ", railItemHeight=", rihStr, ", workspaceMinWidth=");
        return StringHelpers.appendFourStrings(sb, wmwStr, ", rowMinHeight=", rmhStr, ")");
    }
}
