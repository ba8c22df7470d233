/*
 * Shared EffectTokens default, built at class load: blurSoft 12, blurPanel 26, blurStrong 40.
 */
package app.theme;

public abstract class EffectTokenDefaults {
    public static final EffectTokens tokens = new EffectTokens(
            12,
            26,
            40
    );
}
