package app.theme;

/**
 * One card kind in dp: width, height, corner radius, content padding and focus border width.
 */
public final class CardTokens {
    public final float width;
    public final float height;
    public final float cornerRadius;
    public final float contentPadding;
    public final float focusBorderWidth;

    public CardTokens(float width, float height, float cornerRadius, float contentPadding, float focusBorderWidth) {
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
        this.contentPadding = contentPadding;
        this.focusBorderWidth = focusBorderWidth;
    }
}
