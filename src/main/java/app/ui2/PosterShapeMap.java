package app.ui2;

import com.sysalin.tv.domain.model.PosterShape;

/**
 * Maps PosterShape ordinals to case numbers: POSTER to 1, LANDSCAPE to 2, SQUARE to 3, and any
 * other shape to 0.
 */
public abstract class PosterShapeMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$PosterShape;

    static {
        int[] mapping = new int[PosterShape.values().length];
        // If a constant is missing at runtime, the NoSuchFieldError is caught and its slot stays
        // 0.
        try {
            mapping[PosterShape.POSTER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[PosterShape.LANDSCAPE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[PosterShape.SQUARE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$sysalin$tv$domain$model$PosterShape = mapping;
    }
}
