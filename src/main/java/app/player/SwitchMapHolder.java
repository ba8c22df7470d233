/*
 * Fills lookup tables that map enum ordinals to small case numbers. One table is sized by Dv7Mode
 * and one by PlaybackPreference. The field named after Dv7Mode ends up holding the
 * PlaybackPreference-sized table.
 */
package app.player;

import com.sysalin.tv.data.local.PlaybackPreference;

import playback.Dv7Mode;

public abstract class SwitchMapHolder {
    /**
     * Holds case numbers indexed by PlaybackPreference ordinal; ordinals that no entry writes keep
     * 0.
     */
    public static final int[] $SwitchMap$playback$Dv7Mode;

    static {
        // Maps enum ordinals to the case indices used by switch statements
        int[] modeMap = new int[Dv7Mode.values().length];
        // Each write has its own try block, so a NoSuchFieldError affects only that entry and the
        // rest are still filled.
        try {
            modeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Dv7Mode mode = Dv7Mode.NATIVE_DV7;
            modeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] preferenceMap = new int[PlaybackPreference.values().length];
        try {
            // Resulting mapping: ordinal 0 to 1, 1 to 2, 3 to 3, 4 to 4 and 2 to 5. The writes
            // reach index 4, so the table needs at least five entries, and
            // ArrayIndexOutOfBoundsException is not among the caught errors.
            preferenceMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            io.sentry.util.h_2 companion = PlaybackPreference.Companion;
            preferenceMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            io.sentry.util.h_2 companion = PlaybackPreference.Companion;
            preferenceMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            io.sentry.util.h_2 companion = PlaybackPreference.Companion;
            preferenceMap[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            io.sentry.util.h_2 companion = PlaybackPreference.Companion;
            preferenceMap[2] = 5;
        } catch (NoSuchFieldError e) {}
        // The table is assigned only after all entries are written, so readers of the field see
        // the filled table.
        $SwitchMap$playback$Dv7Mode = preferenceMap;
    }
}
