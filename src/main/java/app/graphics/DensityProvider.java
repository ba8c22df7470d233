/*
 * Supplies a packed size, a density and a layout direction for drawing code.
 */
package app.graphics;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public interface DensityProvider {
    long getSize();
    Density getDensity();
    LayoutDirection getLayoutDirection();
}
