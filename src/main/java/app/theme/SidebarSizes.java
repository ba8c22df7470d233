/*
 * Holds seven sidebar sizes as an immutable float value: hidden, compact, closed and expanded
 * widths, then expanded item width, rail item height and leading visual. SizeTokenDefaults passes
 * 0, 72, 184, 262, 148, 52, 34, so hiddenWidth is 0 and expandedWidth is 262. The three Object
 * methods visit the fields in declaration order.
 */
package app.theme;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import units.ComparableValue;

public final class SidebarSizes {
    public final float hiddenWidth, compactWidth, closedWidth, expandedWidth, expandedItemWidth, railItemHeight, leadingVisual;

    /**
     * Parameters map in field order, and none is checked, so a hiddenWidth of 0 or a swapped hw,
     * cw and clw is stored as given.
     */
    public SidebarSizes(float hw, float cw, float clw, float ew, float eiw, float rih, float lv) {
        this.hiddenWidth = hw;
        this.compactWidth = cw;
        this.closedWidth = clw;
        this.expandedWidth = ew;
        this.expandedItemWidth = eiw;
        this.railItemHeight = rih;
        this.leadingVisual = lv;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SidebarSizes)) return false;
        SidebarSizes other = (SidebarSizes) o;
        // Returns false at the first field where ComparableValue.floatEquals reports a difference.
        return ComparableValue.floatEquals(this.hiddenWidth, other.hiddenWidth)
                && ComparableValue.floatEquals(this.compactWidth, other.compactWidth)
                && ComparableValue.floatEquals(this.closedWidth, other.closedWidth)
                && ComparableValue.floatEquals(this.expandedWidth, other.expandedWidth)
                && ComparableValue.floatEquals(this.expandedItemWidth, other.expandedItemWidth)
                && ComparableValue.floatEquals(this.railItemHeight, other.railItemHeight)
                && ComparableValue.floatEquals(this.leadingVisual, other.leadingVisual);
    }

    @Override
    public int hashCode() {
        // compactWidth through railItemHeight pass through combineHash in order. hiddenWidth
        // starts the hash multiplied by 31, and leadingVisual's hash is added last.
        int h = Float.hashCode(this.hiddenWidth) * 31;
        h = ComposeHelpers.combineHash(this.compactWidth, h, 31);
        h = ComposeHelpers.combineHash(this.closedWidth, h, 31);
        h = ComposeHelpers.combineHash(this.expandedWidth, h, 31);
        h = ComposeHelpers.combineHash(this.expandedItemWidth, h, 31);
        h = ComposeHelpers.combineHash(this.railItemHeight, h, 31);
        return Float.hashCode(this.leadingVisual) + h;
    }

    @Override
    public String toString() {
        // All seven values are formatted with ComparableValue.floatToString first.
        String hwStr = ComparableValue.floatToString(this.hiddenWidth);
        String cwStr = ComparableValue.floatToString(this.compactWidth);
        String clwStr = ComparableValue.floatToString(this.closedWidth);
        String ewStr = ComparableValue.floatToString(this.expandedWidth);
        String eiwStr = ComparableValue.floatToString(this.expandedItemWidth);
        String rihStr = ComparableValue.floatToString(this.railItemHeight);
        String lvStr = ComparableValue.floatToString(this.leadingVisual);

        // Prints under the label SysalinSidebarSizes and closes with leadingVisual and a
        // parenthesis.
        StringBuilder sb = StringHelpers.concatFiveBuilder(
                "SysalinSidebarSizes(hiddenWidth=", hwStr, ", compactWidth=", cwStr, ", closedWidth=");
        androidx.recyclerview.widget.c_2.C(sb, clwStr, ", expandedWidth=", ewStr, ", expandedItemWidth=");
        androidx.recyclerview.widget.c_2.C(sb, eiwStr, ", railItemHeight=", rihStr, ", leadingVisual=");
        return ComposeHelpers.appendTwoStrings(sb, lvStr, ")");
    }
}
