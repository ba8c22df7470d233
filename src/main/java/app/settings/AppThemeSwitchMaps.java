/*
 * Builds two lookup tables at class load that turn a SettingsUiStyle or an AppTheme constant into
 * a small case number, so other code can branch on the number. Each table is indexed through
 * ordinal() and sized from values(), so the mapping stays right if either enum is reordered. A
 * slot that is never written stays 0.
 */
package app.settings;

import com.sysalin.tv.domain.model.AppTheme;
import com.sysalin.tv.domain.model.SettingsUiStyle;

public abstract class AppThemeSwitchMaps {
    /**
     * Case 1 to 3 for CLASSIC, ZEN and HORIZON; any other SettingsUiStyle constant reads 0.
     */
    public static final /* synthetic */ int[] $SwitchMap$com$sysalin$tv$domain$model$SettingsUiStyle;
    public static final /* synthetic */ int[] $SwitchMap$com$sysalin$tv$domain$model$AppTheme;

    static {
        // Sized from values(), so every constant has a slot, including any not named below.
        int[] iArr = new int[SettingsUiStyle.values().length];
        // If a named constant is absent from the enum at run time, the field read throws
        // NoSuchFieldError. The empty catch leaves that slot 0 and building carries on.
        try {
            iArr[SettingsUiStyle.CLASSIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SettingsUiStyle.ZEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SettingsUiStyle.HORIZON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$sysalin$tv$domain$model$SettingsUiStyle = iArr;
        // The theme table follows the same scheme with thirteen cases, CUSTOM 1 through WHITE 13.
        int[] iArr2 = new int[AppTheme.values().length];
        try {
            iArr2[AppTheme.CUSTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Example: GOLD maps to 2 whatever its declared position, because its slot is found
            // through ordinal().
            iArr2[AppTheme.GOLD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[AppTheme.JADE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[AppTheme.ROSE_GOLD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[AppTheme.ARCTIC_BLUE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[AppTheme.GRAPHITE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[AppTheme.CRIMSON.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[AppTheme.OCEAN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[AppTheme.VIOLET.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[AppTheme.EMERALD.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[AppTheme.AMBER.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[AppTheme.ROSE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[AppTheme.WHITE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        // Assigned only after all thirteen writes, so a reader of the field sees the finished
        // table.
        $SwitchMap$com$sysalin$tv$domain$model$AppTheme = iArr2;
    }
}
