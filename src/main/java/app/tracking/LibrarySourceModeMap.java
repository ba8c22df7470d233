/*
 * Builds two int tables in a static initializer. The stored-source table maps indexes 0 to 3 to
 * the values 1 to 4. The mode table maps the ordinals of LOCAL, TRAKT, IXRIVO and PRIVAVIA to 1 to
 * 4. Each write sits in its own try block, so a NoSuchFieldError leaves only that slot at 0.
 */
package app.tracking;

import com.sysalin.tv.data.local.WatchProgressSource;
import com.sysalin.tv.domain.model.LibrarySourceMode;

// Ordinal lookup tables for switches over the library source enums.
public abstract class LibrarySourceModeMap {
    public static final int[] $SwitchMap$com$sysalin$tv$data$local$StoredLibrarySource;

    static {
        int[] storedSources = new int[WatchProgressSource.values().length];
        try {
            storedSources[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Reading the enum constant raises NoSuchFieldError if it is absent, which skips this
            // slot.
            WatchProgressSource source = WatchProgressSource.SYSALIN_SYNC;
            storedSources[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            WatchProgressSource source = WatchProgressSource.SYSALIN_SYNC;
            storedSources[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            WatchProgressSource source = WatchProgressSource.SYSALIN_SYNC;
            storedSources[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Slots for mode constants not listed below stay 0.
        int[] sourceModes = new int[LibrarySourceMode.values().length];
        try {
            sourceModes[LibrarySourceMode.LOCAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            sourceModes[LibrarySourceMode.TRAKT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            sourceModes[LibrarySourceMode.IXRIVO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            sourceModes[LibrarySourceMode.PRIVAVIA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$sysalin$tv$data$local$StoredLibrarySource = storedSources;
    }
}
