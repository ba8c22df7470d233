/*
 * Fills a table once, when the class loads, indexed by ContentType ordinal: MOVIE 1, SERIES 2, TV
 * 3. Any ordinal left unset reads 0, which a switch over this table treats as its default case.
 */
package app.sync;

import app.tracking.MediaType;
import com.sysalin.tv.domain.model.ContentType;

public abstract class ContentKindSwitchMap {
    public static final int[] $SwitchMap$app$sync$ContentKind;

    static {
        int[] kindOrdinals = new int[MediaType.values().length];
        try {
            kindOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MediaType movie = MediaType.MOVIE;
            kindOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] typeOrdinals = new int[ContentType.values().length];
        // Each entry sits in its own try, so a constant missing at runtime leaves only its slot at
        // 0.
        try {
            typeOrdinals[ContentType.MOVIE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeOrdinals[ContentType.SERIES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeOrdinals[ContentType.TV.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$sync$ContentKind = typeOrdinals;
    }
}
