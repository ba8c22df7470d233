/*
 * Builds once, at class load, a table from PosterShape ordinals to case numbers 1, 2 and 3 for
 * POSTER, LANDSCAPE and SQUARE; every other constant keeps 0, and a constant that is absent at run
 * time is skipped by catching NoSuchFieldError.
 */
package app.poster;

import com.sysalin.tv.domain.model.PosterShape;

// Maps PosterShape ordinals to switch case labels.
public abstract class PosterShapeSwitchMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$PosterShape;

    static {
        int[] iArr = new int[PosterShape.values().length];
        try {
            iArr[PosterShape.POSTER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[PosterShape.LANDSCAPE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[PosterShape.SQUARE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$sysalin$tv$domain$model$PosterShape = iArr;
    }
}
