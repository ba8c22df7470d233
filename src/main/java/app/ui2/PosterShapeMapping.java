/*
 * Builds a lookup from PosterShape ordinals to the case numbers 1, 2 and 3 for POSTER, LANDSCAPE
 * and SQUARE. Any of those constants missing at run time leaves its slot at 0, because
 * NoSuchFieldError is caught.
 */
package app.ui2;

import com.sysalin.tv.domain.model.PosterShape;

public abstract class PosterShapeMapping {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$PosterShape;

    static {
        int[] is = new int[PosterShape.values().length];
        try {
            is[PosterShape.POSTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PosterShape.LANDSCAPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[PosterShape.SQUARE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$PosterShape = is;
    }
}
