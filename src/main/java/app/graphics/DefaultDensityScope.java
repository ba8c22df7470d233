/*
 * Provides a shared fallback drawing environment through DensityProvider: density and font scale
 * of 1.0, left-to-right layout and an unspecified size, for code that has no real scope yet.
 */
package app.graphics;

import androidx.compose.ui.unit.Density;
import unit.FixedDensity;
import androidx.compose.ui.unit.LayoutDirection;

public final class DefaultDensityScope implements DensityProvider {
    public static final DefaultDensityScope instance = new DefaultDensityScope();
    public static final LayoutDirection defaultLayoutDirection;
    public static final FixedDensity defaultDensity;

    static {
        LayoutDirection layoutDirection = LayoutDirection.Ltr;
        defaultLayoutDirection = layoutDirection;
        // Both values are 1.0, so density-independent units map one to one onto pixels.
        defaultDensity = new FixedDensity(1.0f, 1.0f);
    }

    @Override
    public final long getSize() {
        // Both packed dimensions are NaN, i.e. unspecified.
        return 9205357640488583168L;
    }

    @Override
    public final Density getDensity() {
        return defaultDensity;
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        return defaultLayoutDirection;
    }
}
