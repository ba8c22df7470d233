/*
 * Holds one shared LayoutTokens instance, built from 48, 24, 32, 16 and 54.
 */
package app.theme;

public abstract class SpacingTokenDefaults {
    public static final LayoutTokens tokens = new LayoutTokens(
            48,
            24,
            32,
            16,
            54
    );
}
