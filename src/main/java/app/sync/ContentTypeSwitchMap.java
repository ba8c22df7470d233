/*
 * Fills a table once, when the class loads, mapping ContentType ordinals to switch labels: SERIES
 * 1, TV 2, MOVIE 3. Any other ordinal reads 0 and falls to the default case.
 */
package app.sync;

import com.sysalin.tv.domain.model.ContentType;

public abstract class ContentTypeSwitchMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$ContentType;

    static {
        int[] ordinals = new int[ContentType.values().length];
        try {
            ordinals[ContentType.SERIES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContentType.TV.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContentType.MOVIE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$ContentType = ordinals;
    }
}
