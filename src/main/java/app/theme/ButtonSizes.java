package app.theme;

/**
 * Button heights in dp, small to extra large.
 */
public final class ButtonSizes {
    public final float sm;
    public final float md;
    public final float lg;
    public final float xl;

    public ButtonSizes(float sm, float md, float lg, float xl) {
        this.sm = sm;
        this.md = md;
        this.lg = lg;
        this.xl = xl;
    }
}
