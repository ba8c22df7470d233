/*
 * Holds ten sidebar tokens as an immutable float value: two legacy widths, collapsed and expanded
 * widths, item height and width, icon and leading visual sizes, panel radius and content gap.
 * DimensionTokenDefaults passes 72, 196, 184, 230, 52, 148, 22, 34, 30, 14, so
 * legacyCollapsedWidth is 72, collapsedWidth is 184 and expandedWidth is 230. equals, hashCode and
 * toString walk all ten fields in declaration order.
 */
package app.theme;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import units.ComparableValue;

public final class SidebarComponentTokens {
    /**
     * Ten fields share one declaration, and the constructor, equals, hashCode and toString all
     * rely on this order.
     */
    public final float legacyCollapsedWidth, legacyExpandedWidth, collapsedWidth, expandedWidth, itemHeight, itemWidth, iconSize, leadingVisual, panelRadius, contentGap;

    /**
     * The abbreviated parameters lcw, lew, cw, ew, ih, iw, ics, lv, pr and cg map in order to the
     * fields above. Because all of them are float, a swapped pair still compiles without error.
     */
    public SidebarComponentTokens(float lcw, float lew, float cw, float ew, float ih, float iw, float ics, float lv, float pr, float cg) {
        this.legacyCollapsedWidth = lcw;
        this.legacyExpandedWidth = lew;
        this.collapsedWidth = cw;
        this.expandedWidth = ew;
        this.itemHeight = ih;
        this.itemWidth = iw;
        this.iconSize = ics;
        this.leadingVisual = lv;
        this.panelRadius = pr;
        this.contentGap = cg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SidebarComponentTokens)) return false;
        SidebarComponentTokens other = (SidebarComponentTokens) o;
        // Compares all ten fields with ComparableValue.floatEquals and stops at the first
        // difference.
        return ComparableValue.floatEquals(this.legacyCollapsedWidth, other.legacyCollapsedWidth)
                && ComparableValue.floatEquals(this.legacyExpandedWidth, other.legacyExpandedWidth)
                && ComparableValue.floatEquals(this.collapsedWidth, other.collapsedWidth)
                && ComparableValue.floatEquals(this.expandedWidth, other.expandedWidth)
                && ComparableValue.floatEquals(this.itemHeight, other.itemHeight)
                && ComparableValue.floatEquals(this.itemWidth, other.itemWidth)
                && ComparableValue.floatEquals(this.iconSize, other.iconSize)
                && ComparableValue.floatEquals(this.leadingVisual, other.leadingVisual)
                && ComparableValue.floatEquals(this.panelRadius, other.panelRadius)
                && ComparableValue.floatEquals(this.contentGap, other.contentGap);
    }

    @Override
    public int hashCode() {
        // The eight middle fields go through combineHash in declaration order, between the first
        // field multiplied by 31 and the last field's hash, which is added at the end.
        int h = Float.hashCode(this.legacyCollapsedWidth) * 31;
        h = ComposeHelpers.combineHash(this.legacyExpandedWidth, h, 31);
        h = ComposeHelpers.combineHash(this.collapsedWidth, h, 31);
        h = ComposeHelpers.combineHash(this.expandedWidth, h, 31);
        h = ComposeHelpers.combineHash(this.itemHeight, h, 31);
        h = ComposeHelpers.combineHash(this.itemWidth, h, 31);
        h = ComposeHelpers.combineHash(this.iconSize, h, 31);
        h = ComposeHelpers.combineHash(this.leadingVisual, h, 31);
        h = ComposeHelpers.combineHash(this.panelRadius, h, 31);
        return Float.hashCode(this.contentGap) + h;
    }

    @Override
    public String toString() {
        // All ten values are formatted with ComparableValue.floatToString before any text is
        // joined.
        String lcwStr = ComparableValue.floatToString(this.legacyCollapsedWidth);
        String lewStr = ComparableValue.floatToString(this.legacyExpandedWidth);
        String cwStr = ComparableValue.floatToString(this.collapsedWidth);
        String ewStr = ComparableValue.floatToString(this.expandedWidth);
        String ihStr = ComparableValue.floatToString(this.itemHeight);
        String iwStr = ComparableValue.floatToString(this.itemWidth);
        String icsStr = ComparableValue.floatToString(this.iconSize);
        String lvStr = ComparableValue.floatToString(this.leadingVisual);
        String prStr = ComparableValue.floatToString(this.panelRadius);
        String cgStr = ComparableValue.floatToString(this.contentGap);

        // The printed label is SysalinSidebarComponentTokens, and the field names follow in
        // declaration order.
        StringBuilder sb = StringHelpers.concatFiveBuilder(
                "SysalinSidebarComponentTokens(legacyCollapsedWidth=", lcwStr, ", legacyExpandedWidth=", lewStr, ", collapsedWidth=");
        androidx.recyclerview.widget.c_2.C(sb, cwStr, ", expandedWidth=", ewStr, ", itemHeight=");
        androidx.recyclerview.widget.c_2.C(sb, ihStr, ", itemWidth=", iwStr, ", iconSize=");
        androidx.recyclerview.widget.c_2.C(sb, icsStr, ", leadingVisual=", lvStr, ", panelRadius=");
        return StringHelpers.appendFourStrings(sb, prStr, ", contentGap=", cgStr, ")");
    }
}
