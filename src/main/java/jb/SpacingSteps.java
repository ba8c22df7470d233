package jb;

/**
 * Spacing steps in dp under the minified field names lowered screens read (as app.theme.SpacingTokens
 * declares them): b hairline, c xxs, e sm, f md.
 */
public final class SpacingSteps {
    public final float b;
    public final float c;
    public final float e;
    public final float f;

    public SpacingSteps(app.theme.SpacingTokens tokens) {
        this.b = tokens.hairline;
        this.c = tokens.xxs;
        this.e = tokens.sm;
        this.f = tokens.md;
    }
}
