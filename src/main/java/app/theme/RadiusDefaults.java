package app.theme;

public abstract class RadiusDefaults {
    /**
     * The arguments run from none to full, ascending from 0 to 999.
     */
    public static final RadiusTokens radius = new RadiusTokens(0.0f, 2.0f, 4.0f, 8.0f, 12.0f, 14.0f, 16.0f, 20.0f, 28.0f, 999.0f);
    /** The same scale under the name the composables read. */
    public static final RadiusTokens tokens = radius;
    /** The same scale under the name CollectionSourceRow and DialogCardComposable read. */
    public static final RadiusTokens radii = radius;
}
