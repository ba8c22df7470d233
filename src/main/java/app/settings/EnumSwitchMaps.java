/*
 * Builds two lookup tables once, at class initialization, that turn a ContinueWatchingSortMode or
 * ContinueWatchingCardStyle constant into a case number through its ordinal. Each table is sized
 * to its enum's constant count, and the listed constants get 1, 2 and 3 in order.
 */
package app.settings;

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;
import com.sysalin.tv.domain.model.ContinueWatchingSortMode;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$ContinueWatchingSortMode;
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$ContinueWatchingCardStyle;

    static {
        // Slots for constants not listed here keep Java's default 0.
        int[] sortModes = new int[ContinueWatchingSortMode.values().length];
        // Each assignment is guarded on its own, so a constant missing at run time affects only
        // its own slot and the others are still filled.
        try {
            sortModes[ContinueWatchingSortMode.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[ContinueWatchingSortMode.STREAMING_STYLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[ContinueWatchingSortMode.SPLIT_UPCOMING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$ContinueWatchingSortMode = sortModes;
        int[] cardStyles = new int[ContinueWatchingCardStyle.values().length];
        try {
            cardStyles[ContinueWatchingCardStyle.CARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cardStyles[ContinueWatchingCardStyle.WIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cardStyles[ContinueWatchingCardStyle.POSTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$ContinueWatchingCardStyle = cardStyles;
    }
}
