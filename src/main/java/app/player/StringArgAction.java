/*
 * A single Compose (Composer, changed) lambda class that replays one of several composables built
 * from two strings, a Modifier2 and an int, chosen by mode. Modes 0 and 1 call infoRow, 2 calls
 * settingsHeader, 3 calls settingsSection, and any other value calls catalogKeyItem. The first
 * constructor takes mode explicitly, and the other two fix it at 4 and 3.
 */
package app.player;

import androidx.compose.runtime.Composer;
import app.settings.SettingsComponents;
import app.settings.SettingsSections;
import app.ui2.CatalogKeyResolver;
import app.sync2.ComposeHelpers;
import ui.Modifier2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StringArgAction implements Function2 {
    public final String first;
    public final int count;
    public final Modifier2 settings;
    public final String second;
    public final int mode;

    /**
     * changed is not stored; count is passed on in every case except mode 2.
     */
    public StringArgAction(String first, String second, Modifier2 settings, int changed, int count, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.settings = settings;
        this.count = count;
    }

    /**
     * Fixes mode 4, which falls to the default branch, catalogKeyItem.
     */
    public StringArgAction(String first, String second, Modifier2 settings, int count) {
        this.mode = 4;
        this.first = first;
        this.second = second;
        this.settings = settings;
        this.count = count;
    }

    /**
     * Fixes mode 3, settingsSection; its parameter order differs from the other constructors.
     */
    public StringArgAction(int changed, int count, String first, String second, Modifier2 settings) {
        this.mode = 3;
        this.first = first;
        this.settings = settings;
        this.second = second;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.mode) {
            case 0:
                Composer composer0 = (Composer) composer;
                ((Number) changed).intValue();
                StreamUiKt.infoRow(ComposeHelpers.updateChangedFlags(1), this.count, composer0, this.first, this.second, this.settings);
                return Unit.INSTANCE;
            case 1:
                Composer composer1 = (Composer) composer;
                ((Number) changed).intValue();
                // Mode 1 makes exactly the same infoRow call as mode 0.
                StreamUiKt.infoRow(ComposeHelpers.updateChangedFlags(1), this.count, composer1, this.first, this.second, this.settings);
                return Unit.INSTANCE;
            case 2:
                Composer composer2 = (Composer) composer;
                ((Number) changed).intValue();
                // No Composer or flags are passed, and settings is cast to androidx Modifier, so
                // settings must hold such a Modifier or the cast throws.
                SettingsComponents.settingsHeader(this.first, this.second, (androidx.compose.ui.Modifier) this.settings);
                return Unit.INSTANCE;
            case 3:
                Composer composer3 = (Composer) composer;
                ((Number) changed).intValue();
                SettingsSections.settingsSection(ComposeHelpers.updateChangedFlags(1), this.count, composer3, this.first, this.second, this.settings);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) composer;
                ((Number) changed).intValue();
                // Only this case ORs count into the flags; the other cases pass count as a
                // separate argument.
                CatalogKeyResolver.catalogKeyItem(this.first, this.second, this.settings, composer4, ComposeHelpers.updateChangedFlags(this.count | 1));
                return Unit.INSTANCE;
        }
    }
}
