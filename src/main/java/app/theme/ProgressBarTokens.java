package app.theme;

/**
 * Content-rail spacing in dp: start padding, item gap, title gap, row gap, label gap and the peek of the next item.
 */
public final class ProgressBarTokens {
    public final float startPadding;
    public final float itemGap;
    public final float titleGap;
    public final float rowGap;
    public final float labelGap;
    public final float peek;

    public ProgressBarTokens(float startPadding, float itemGap, float titleGap, float rowGap, float labelGap, float peek) {
        this.startPadding = startPadding;
        this.itemGap = itemGap;
        this.titleGap = titleGap;
        this.rowGap = rowGap;
        this.labelGap = labelGap;
        this.peek = peek;
    }
}
