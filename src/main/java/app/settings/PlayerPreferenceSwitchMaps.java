/*
 * Builds, at class load, a table that turns a DecoderMode position into case 1 or 2. It writes
 * fixed positions rather than going through ordinal(), so the cases follow DecoderMode's
 * declaration order.
 */
package app.settings;

import com.sysalin.tv.data.local.DecoderMode;

public abstract class PlayerPreferenceSwitchMaps {
    public static final /* synthetic */ int[] $SwitchMap$com$sysalin$tv$data$local$DecoderMode;

    static {
        // Sized from values(), so any DecoderMode position other than 0 and 1 reads 0.
        int[] iArr = new int[DecoderMode.values().length];
        try {
            // Position 1 gets case 1 and position 0 gets case 2, so here the case numbers run
            // opposite to declaration order.
            iArr[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The Companion read is what can throw NoSuchFieldError in this block. If it does, the
            // write is skipped and position 0 stays 0.
            androidx.datastore.preferences.protobuf.EnumCompanion companion = DecoderMode.Companion;
            iArr[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        int[] iArr2 = new int[SettingsEntry.values().length];
        try {
            iArr2[15] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SettingsEntry entry = SettingsEntry.PLAYER_PREFERENCE;
            iArr2[16] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SettingsEntry entry = SettingsEntry.PLAYER_PREFERENCE;
            iArr2[17] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            SettingsEntry entry = SettingsEntry.PLAYER_PREFERENCE;
            iArr2[18] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            SettingsEntry entry = SettingsEntry.PLAYER_PREFERENCE;
            iArr2[19] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            SettingsEntry entry = SettingsEntry.PLAYER_PREFERENCE;
            iArr2[20] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            SettingsEntry entry = SettingsEntry.PLAYER_PREFERENCE;
            iArr2[22] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            SettingsEntry entry = SettingsEntry.PLAYER_PREFERENCE;
            iArr2[23] = 8;
        } catch (NoSuchFieldError e) {
        }
        // The field is set only after both positions are written, so a reader sees the finished
        // table.
        $SwitchMap$com$sysalin$tv$data$local$DecoderMode = iArr;
    }
}
