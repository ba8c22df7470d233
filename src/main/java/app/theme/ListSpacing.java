package app.theme;

/**
 * Screen insets in dp: the TV-safe and compact horizontal and vertical padding, then the gaps between sections and rows.
 */
public final class ListSpacing {
    public final float horizontal;
    public final float vertical;
    public final float compactHorizontal;
    public final float compactVertical;
    public final float sectionGap;
    public final float rowGap;

    public ListSpacing(float horizontal, float vertical, float compactHorizontal, float compactVertical, float sectionGap, float rowGap) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.compactHorizontal = compactHorizontal;
        this.compactVertical = compactVertical;
        this.sectionGap = sectionGap;
        this.rowGap = rowGap;
    }
}
