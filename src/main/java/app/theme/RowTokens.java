package app.theme;

/**
 * A content row in dp: header height, item spacing, title spacing and title padding.
 */
public final class RowTokens {
    public final float headerHeight;
    public final float itemSpacing;
    public final float titleSpacing;
    public final float titlePadding;

    public RowTokens(float headerHeight, float itemSpacing, float titleSpacing, float titlePadding) {
        this.headerHeight = headerHeight;
        this.itemSpacing = itemSpacing;
        this.titleSpacing = titleSpacing;
        this.titlePadding = titlePadding;
    }
}
