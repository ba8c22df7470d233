/*
 * Fills case-number tables for ModeOption, LocalChoice, CopyMode and PreferenceSource at class
 * load, each mapping a fixed run of array slots to 1, 2, 3 and so on. The slots are written by
 * literal index, not by ordinal(). The enum field read in each try block throws NoSuchFieldError
 * if that constant is absent, and then only that one write is skipped.
 */
package app.settings;

import com.sysalin.tv.data.local.CopyMode;
import com.sysalin.tv.data.local.LocalChoice;
import com.sysalin.tv.data.local.ModeOption;

public abstract class EnumOrdinalSwitchMap {
    // Only the ModeOption map built below is published.
    public static final int[] $SwitchMap$com$sysalin$tv$data$local$ModeOption;

    static {
        // ModeOption needs at least three constants, because slots 0 to 2 are written and an
        // ArrayIndexOutOfBoundsException is not caught here. With a shorter enum the whole class
        // initialization would fail.
        int[] modeMap = new int[ModeOption.values().length];
        try {
            modeMap[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ModeOption off = ModeOption.OFF;
            modeMap[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ModeOption off = ModeOption.OFF;
            modeMap[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        // Five slots, 0 to 4, are written here, so LocalChoice must have at least five constants;
        // each try reads LocalChoice.Companion before its write.
        int[] choiceMap = new int[LocalChoice.values().length];
        try {
            choiceMap[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            io.sentry.util.h_2 companion = LocalChoice.Companion;
            choiceMap[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            io.sentry.util.h_2 companion = LocalChoice.Companion;
            choiceMap[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            io.sentry.util.h_2 companion = LocalChoice.Companion;
            choiceMap[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            io.sentry.util.h_2 companion = LocalChoice.Companion;
            choiceMap[4] = 5;
        } catch (NoSuchFieldError unused) {
        }
        // CopyMode likewise needs at least five constants for slots 0 to 4.
        int[] copyMap = new int[CopyMode.values().length];
        try {
            copyMap[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            CopyMode legacyDirectCopy = CopyMode.LEGACY_DIRECT_COPY;
            copyMap[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            CopyMode legacyDirectCopy = CopyMode.LEGACY_DIRECT_COPY;
            copyMap[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            CopyMode legacyDirectCopy = CopyMode.LEGACY_DIRECT_COPY;
            copyMap[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            CopyMode legacyDirectCopy = CopyMode.LEGACY_DIRECT_COPY;
            copyMap[4] = 5;
        } catch (NoSuchFieldError unused) {
        }
        // Slots 24, 25 and 26 receive 1, 2 and 3, so PreferenceSource must have at least 27
        // constants or initialization fails.
        int[] sourceMap = new int[PreferenceSource.values().length];
        try {
            sourceMap[24] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            PreferenceSource playerPreference = PreferenceSource.PLAYER_PREFERENCE;
            sourceMap[25] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            PreferenceSource playerPreference = PreferenceSource.PLAYER_PREFERENCE;
            sourceMap[26] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$sysalin$tv$data$local$ModeOption = modeMap;
    }
}
