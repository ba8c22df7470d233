package app.graphics;

import unit.ActionTarget;
import unit.LayoutDirection;

/**
 * Supplies a packed size, a density and a layout direction to drawing code.
 */
public interface DensityProvider {
    long getSize();
    ActionTarget getDensity();
    LayoutDirection getLayoutDirection();
}
