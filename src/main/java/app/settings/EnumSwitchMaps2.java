/*
 * Builds, at class initialization, tables that turn ordinals into case numbers starting at 1, for
 * a four-value ratings visibility enum, EpisodeOptionsOverlayStyle and BadgePlacement. The first
 * two tables index by each constant's ordinal(), so reordering those constants does not change
 * which case each maps to. Those two tables are published through static fields.
 */
package app.settings;

import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility;
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle;

import stream.badge.BadgePlacement;

public abstract class EnumSwitchMaps2 {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$DetailImdbRatingsVisibility;
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$EpisodeOptionsOverlayStyle;

    static {
        int[] iArr = new int[DetailImdbRatingsVisibility.values().length];
        // If a named constant no longer exists, NoSuchFieldError is caught and its slot stays 0,
        // matching no case.
        try {
            iArr[DetailImdbRatingsVisibility.SHOW_ALL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[DetailImdbRatingsVisibility.HIDE_UNWATCHED_EPISODES.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[DetailImdbRatingsVisibility.HIDE_EPISODES.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[DetailImdbRatingsVisibility.HIDE_ALL.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$com$sysalin$tv$domain$model$DetailImdbRatingsVisibility = iArr;
        int[] iArr2 = new int[EpisodeOptionsOverlayStyle.values().length];
        try {
            iArr2[EpisodeOptionsOverlayStyle.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr2[EpisodeOptionsOverlayStyle.ARTWORK.ordinal()] = 2;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr2[EpisodeOptionsOverlayStyle.BLUR.ordinal()] = 3;
        } catch (NoSuchFieldError unused7) {
        }
        $SwitchMap$com$sysalin$tv$domain$model$EpisodeOptionsOverlayStyle = iArr2;
        int[] iArr3 = new int[BadgePlacement.values().length];
        try {
            // Unlike the tables above, this one writes the fixed indices 0 and 1, so it depends on
            // declaration order and on BadgePlacement having at least two constants.
            iArr3[0] = 1;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            BadgePlacement position = BadgePlacement.TOP;
            iArr3[1] = 2;
        } catch (NoSuchFieldError unused9) {
        }
    }
}
