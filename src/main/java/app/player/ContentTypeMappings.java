/*
 * Builds a table indexed by ContentType ordinal: MOVIE maps to 1, SERIES to 2, TV to 3, and any
 * other constant stays 0. Each entry is set in its own try, so a NoSuchFieldError skips only that
 * entry.
 */
package app.player;

import com.sysalin.tv.domain.model.ContentType;

public abstract class ContentTypeMappings {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$ContentType;

    static {
        int[] iArr = new int[ContentType.values().length];
        try {
            iArr[ContentType.MOVIE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ContentType.SERIES.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ContentType.TV.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$sysalin$tv$domain$model$ContentType = iArr;
    }
}
