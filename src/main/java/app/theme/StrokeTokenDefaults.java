/*
 * Shared StrokeTokens default built at class load, in which medium and focus are both 2.
 */
package app.theme;

public abstract class StrokeTokenDefaults {
    public static final StrokeTokens tokens = new StrokeTokens(
            0f,
            1f,
            1.5f,
            2f,
            2f,
            3f,
            4f,
            1f
    );
}
