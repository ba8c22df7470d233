/*
 * Maps each PosterShape ordinal to a switch branch: LANDSCAPE to 1, SQUARE to 2, POSTER to 3.
 */
package app.home;

import com.sysalin.tv.domain.model.PosterShape;

// Ordinal-to-branch table used by switches over PosterShape
public abstract class PosterShapeMap2 {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$PosterShape;

    static {
        int[] is = new int[PosterShape.values().length];
        // A constant absent at run time throws NoSuchFieldError, which is caught so its slot keeps
        // 0, the value that matches no branch.
        try {
            is[PosterShape.LANDSCAPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PosterShape.SQUARE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[PosterShape.POSTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$PosterShape = is;
    }
}
