/*
 * Builds, once at class initialisation, a table indexed by ContinueWatchingSortMode ordinal in
 * which DEFAULT maps to 1, SPLIT_UPCOMING to 2 and STREAMING_STYLE to 3; any other constant keeps
 * 0.
 */
package app.home;

import com.sysalin.tv.domain.model.ContinueWatchingSortMode;

public abstract class ContinueWatchingSortModeMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$ContinueWatchingSortMode;

    static {
        int[] ordinals = new int[ContinueWatchingSortMode.values().length];
        // Each assignment has its own try, so a constant missing at run time leaves only its own
        // slot at 0.
        try {
            ordinals[ContinueWatchingSortMode.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContinueWatchingSortMode.SPLIT_UPCOMING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContinueWatchingSortMode.STREAMING_STYLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$ContinueWatchingSortMode = ordinals;
    }
}
