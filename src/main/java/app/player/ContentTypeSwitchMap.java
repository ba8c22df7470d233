/*
 * Builds, once at class load, an int table indexed by enum ordinal, so a switch can map
 * ContentType.MOVIE to 1 and SERIES to 2, with every other ordinal left at 0.
 */
package app.player;

import com.sysalin.tv.data.local.NextEpisodeThresholdMode;
import com.sysalin.tv.domain.model.ContentType;

// Ordinal lookup tables for switch statements over these enums.
public abstract class ContentTypeSwitchMap {

    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$ContentType;

    static {
        int[] contentTypes = new int[ContentType.values().length];
        // Each write sits in its own try, so a constant missing at run time throws
        // NoSuchFieldError, which is swallowed and just leaves that slot at 0.
        try {
            contentTypes[ContentType.MOVIE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            contentTypes[ContentType.SERIES.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$sysalin$tv$domain$model$ContentType = contentTypes;
        int[] displayModes = new int[NextEpisodeThresholdMode.values().length];
        try {
            displayModes[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            NextEpisodeThresholdMode percentage = NextEpisodeThresholdMode.PERCENTAGE;
            displayModes[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
    }
}
