/*
 * Builds sixteen shapes in a fixed order for SysalinShapeTokens. Fifteen of them are rounded
 * through ColorFilters.rounded, and the last comes from ColorFilters.rectangle.
 */
package app.theme;

import shapes.ColorFilters;

/**
 * Default shape set, built once at class initialization. Most radii come from
 * RadiusDefaults.radius.
 */
public abstract class ThemeTokenDefaults {
    public static final SysalinShapeTokens tokens;

    static {
        RadiusTokens radii = RadiusDefaults.radius;
        // The constructor takes the shapes by position, so reordering them changes which slot gets
        // which radius. The tenth slot uses a literal 30 rather than a radius token.
        tokens = new SysalinShapeTokens(
                ColorFilters.rounded(radii.sm),
                ColorFilters.rounded(radii.md),
                ColorFilters.rounded(radii.md),
                ColorFilters.rounded(radii.sm),
                ColorFilters.rounded(radii.sm),
                ColorFilters.rounded(radii.xl),
                ColorFilters.rounded(radii.xs),
                ColorFilters.rounded(radii.md),
                ColorFilters.rounded(radii.xxl),
                ColorFilters.rounded(30),
                ColorFilters.rounded(radii.xl),
                ColorFilters.rounded(radii.xxs),
                ColorFilters.rounded(radii.xl),
                ColorFilters.rounded(radii.sm),
                ColorFilters.rounded(radii.lg),
                ColorFilters.rectangle
        );
    }
}
