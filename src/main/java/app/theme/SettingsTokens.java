package app.theme;

/**
 * The settings screens in dp: section spacing, item spacing, row height, horizontal and vertical row padding.
 */
public final class SettingsTokens {
    public final float sectionSpacing;
    public final float itemSpacing;
    public final float rowHeight;
    public final float rowHorizontalPadding;
    public final float rowVerticalPadding;

    public SettingsTokens(float sectionSpacing, float itemSpacing, float rowHeight, float rowHorizontalPadding, float rowVerticalPadding) {
        this.sectionSpacing = sectionSpacing;
        this.itemSpacing = itemSpacing;
        this.rowHeight = rowHeight;
        this.rowHorizontalPadding = rowHorizontalPadding;
        this.rowVerticalPadding = rowVerticalPadding;
    }
}
