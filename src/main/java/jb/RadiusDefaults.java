package jb;

/**
 * The app's corner radii (app.theme.RadiusDefaults.radius) as lowered screens read them: field a, whose e
 * is the fifth step, md.
 */
public final class RadiusDefaults {
    public static final Radii a = new Radii(app.theme.RadiusDefaults.radius);

    public static final class Radii {
        public final float e;

        Radii(app.theme.RadiusTokens tokens) {
            this.e = tokens.md;
        }
    }
}
