/*
 * Builds, once during class initialization, three int tables that map enum ordinals to case
 * numbers starting at 1, for LocalSettingMode, LocalSettingOption and SettingsCategory. Each table
 * is sized by its enum's values().length, so entries never written stay 0, which no case number
 * uses. The LocalSettingMode table is the one stored in the public static field.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.f_2;

import com.sysalin.tv.data.local.LocalSettingMode;
import com.sysalin.tv.data.local.LocalSettingOption;

public abstract class DataEnumSwitchMaps {
    public static final int[] $SwitchMap$com$sysalin$tv$data$local$LocalSettingMode;

    static {
        // Indices 0, 1 and 2 are written directly, so LocalSettingMode needs at least three
        // constants. With fewer, ArrayIndexOutOfBoundsException is thrown, no catch here handles
        // it, and class initialization fails.
        int[] iArr = new int[LocalSettingMode.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Reading the static companion field can raise NoSuchFieldError at run time; the catch
            // then skips just this entry and leaves it 0.
            f_2 companion = LocalSettingMode.companion;
            iArr[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            f_2 companion = LocalSettingMode.companion;
            iArr[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        // LocalSettingOption is mapped the same way with four entries, ordinals 0 to 3 to cases 1
        // to 4, so it needs at least four constants.
        int[] iArr2 = new int[LocalSettingOption.values().length];
        try {
            iArr2[0] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            f_2 companion = LocalSettingOption.companion;
            iArr2[1] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            f_2 companion = LocalSettingOption.companion;
            iArr2[2] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            f_2 companion = LocalSettingOption.companion;
            iArr2[3] = 4;
        } catch (NoSuchFieldError unused7) {
        }
        // SettingsCategory ordinals 9, 10, 12, 13, 14 and 11 map to cases 1 through 6; for example,
        // ordinal 11 gives 6 and ordinal 12 gives 3. SettingsCategory needs at least 15 constants,
        // because an index past the end throws ArrayIndexOutOfBoundsException, which is not caught.
        int[] iArr3 = new int[SettingsCategory.values().length];
        try {
            iArr3[9] = 1;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            SettingsCategory category = SettingsCategory.PLAYER_PREFERENCE;
            iArr3[10] = 2;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            SettingsCategory category = SettingsCategory.PLAYER_PREFERENCE;
            iArr3[12] = 3;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            SettingsCategory category = SettingsCategory.PLAYER_PREFERENCE;
            iArr3[13] = 4;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            SettingsCategory category = SettingsCategory.PLAYER_PREFERENCE;
            iArr3[14] = 5;
        } catch (NoSuchFieldError unused12) {
        }
        try {
            SettingsCategory category = SettingsCategory.PLAYER_PREFERENCE;
            iArr3[11] = 6;
        } catch (NoSuchFieldError unused13) {
        }
        $SwitchMap$com$sysalin$tv$data$local$LocalSettingMode = iArr;
    }
}
