/*
 * Helpers that append drawing elements to a Modifier2 chain: graphics-layer variants built through
 * ColorFactory with fixed flag masks, wrappers around draw blocks, and a shadow element that is
 * skipped when it would have no effect.
 */
package app.graphics;

import canvas.ColorFactory;
import canvas.ColorScheme;
import canvas.ShadowDefaults;

import kotlin.jvm.functions.Function1;

import modifier.Modifier2;
import unit.ComparableValue;

public abstract class GraphicsModifiers {
    public static final Modifier2 alpha(Modifier2 modifier, float alpha) {
        // An alpha of exactly 1.0 needs no layer, so the chain is returned unchanged.
        if (alpha == 1.0f) {
            return modifier;
        }
        return ColorFactory.graphicsLayer(modifier, 0.0f, 0.0f, alpha, 0.0f, null, 520187);
    }

    public static final Modifier2 colorFiltered(Modifier2 modifier, ColorScheme colorScheme) {
        return ColorFactory.graphicsLayer(modifier, 0.0f, 0.0f, 0.0f, 0.0f, colorScheme, 518143);
    }

    public static final Modifier2 clearLayer(Modifier2 modifier) {
        return ColorFactory.graphicsLayer(modifier, 0.0f, 0.0f, 0.0f, 0.0f, null, 520191);
    }

    public static final Modifier2 drawBehind(Modifier2 modifier, Function1 function1) {
        return modifier.then(new AudioRouteInfo(function1));
    }

    public static final Modifier2 drawFront(Modifier2 modifier, Function1 function1) {
        return modifier.then(new AnimationVector1D(function1));
    }

    public static final Modifier2 drawOverlay(Modifier2 modifier, Function1 function1) {
        return modifier.then(new AnimationVector2D(function1));
    }

    public static Modifier2 shadow(Modifier2 modifier, float f, ColorScheme shape, long j, int mask) {
        // z becomes true only when bit 4 of mask is set and f is positive; otherwise it stays
        // false.
        boolean z = (mask & 4) != 0 ? ComparableValue.compare(f, 0) > 0 : false;
        long defaultColor = ShadowDefaults.color;
        // Bit 0x10 of mask replaces the passed colour j with ShadowDefaults.color.
        if ((mask & 0x10) != 0) {
            j = defaultColor;
        }
        // Example: f = 0 with bit 4 set gives z false, so the chain comes back unchanged.
        if (ComparableValue.compare(f, 0) <= 0 && !z) {
            return modifier;
        }
        return modifier.then(new ShadowGraphicsLayerElement(f, shape, z, defaultColor, j));
    }
}
