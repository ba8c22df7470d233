/*
 * Fills, once when the class initialises, a table indexed by PosterShape ordinal in which
 * LANDSCAPE maps to 1, SQUARE to 2 and POSTER to 3; any other constant keeps 0.
 */
package app.home;

import com.sysalin.tv.domain.model.PosterShape;

public abstract class PosterShapeMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$PosterShape;

    static {
        int[] ordinals = new int[PosterShape.values().length];
        try {
            ordinals[PosterShape.LANDSCAPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PosterShape.SQUARE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PosterShape.POSTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$PosterShape = ordinals;
    }
}
