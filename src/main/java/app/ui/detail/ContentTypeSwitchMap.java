/*
 * Maps each ContentType ordinal to a switch case number: MOVIE to 1, SERIES to 2 and TV to 3. Any
 * other ordinal stays 0.
 */
package app.ui.detail;

import com.sysalin.tv.domain.model.ContentType;

public abstract class ContentTypeSwitchMap {

    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$ContentType;

    static {
        int[] map = new int[ContentType.values().length];
        // Each try block skips a constant that is absent at run time.
        try {
            map[ContentType.MOVIE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ContentType.SERIES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ContentType.TV.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$ContentType = map;
    }
}
