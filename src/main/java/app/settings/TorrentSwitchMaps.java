/*
 * Builds three lookup tables at class load, turning a SettingsEntry, TorrentProfile or
 * TorrentCacheSize into a case number, and publishes each as a field. The SettingsEntry table
 * writes two fixed positions, while the torrent tables go through ordinal() and so keep their
 * mapping if those enums are reordered. Unset slots stay 0.
 */
package app.settings;

import com.sysalin.tv.core.torrent.TorrentCacheSize;
import com.sysalin.tv.core.torrent.TorrentProfile;

public abstract class TorrentSwitchMaps {
    public static final /* synthetic */ int[] $SwitchMap$app$settings$SettingsEntry;
    public static final /* synthetic */ int[] $SwitchMap$com$sysalin$tv$core$torrent$TorrentProfile;
    public static final /* synthetic */ int[] $SwitchMap$com$sysalin$tv$core$torrent$TorrentCacheSize;

    static {
        // Only positions 28 and 29 are filled, with cases 1 and 2, so every other SettingsEntry
        // reads 0. Reordering SettingsEntry would change which constants sit at those positions.
        int[] iArr = new int[SettingsEntry.values().length];
        try {
            // Reading PLAYER_PREFERENCE is what can throw NoSuchFieldError here; if it does, the
            // write is skipped and the slot stays 0.
            SettingsEntry entry = SettingsEntry.PLAYER_PREFERENCE;
            iArr[28] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SettingsEntry entry = SettingsEntry.PLAYER_PREFERENCE;
            iArr[29] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$settings$SettingsEntry = iArr;
        int[] iArr2 = new int[TorrentProfile.values().length];
        try {
            // Example: FAST gives 3 wherever it is declared, because its slot is found through
            // ordinal().
            iArr2[TorrentProfile.SOFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[TorrentProfile.BALANCED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[TorrentProfile.FAST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$sysalin$tv$core$torrent$TorrentProfile = iArr2;
        // Cache sizes get cases 1 to 4 in the order NONE, GB_2, GB_5, GB_10; any other
        // TorrentCacheSize constant reads 0.
        int[] iArr3 = new int[TorrentCacheSize.values().length];
        try {
            iArr3[TorrentCacheSize.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[TorrentCacheSize.GB_2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[TorrentCacheSize.GB_5.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[TorrentCacheSize.GB_10.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$sysalin$tv$core$torrent$TorrentCacheSize = iArr3;
    }
}
