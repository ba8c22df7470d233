/*
 * At class load, fills an int table indexed by TmdbCollectionMediaType ordinal, with 1 for MOVIE
 * and 2 for TV. Any other constant's slot stays 0.
 */
package app.ui.collections;

import com.sysalin.tv.domain.model.TmdbCollectionMediaType;

// Ordinal lookup table for switches over TmdbCollectionMediaType.
public abstract class MediaTypeSwitchMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$TmdbCollectionMediaType;

    static {
        int[] mediaTypes = new int[TmdbCollectionMediaType.values().length];
        // If a constant is missing at runtime, the caught NoSuchFieldError leaves only its slot at
        // 0.
        try {
            mediaTypes[TmdbCollectionMediaType.MOVIE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mediaTypes[TmdbCollectionMediaType.TV.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$TmdbCollectionMediaType = mediaTypes;
    }
}
