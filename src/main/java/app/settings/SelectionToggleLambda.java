/*
 * Handles a click on a settings section entry by updating three MutableState holders: the selected
 * category, a label string and the current category. Both variants run the same steps with
 * owner.category as the clicked category, so the variant value changes nothing.
 */
package app.settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectionToggleLambda implements Function0 {
    public final int variant;
    public final MutableState current;
    public final SettingsSectionSpec owner;
    public final MutableState selected;
    public final MutableState labelState;

    public SelectionToggleLambda(SettingsSectionSpec settingsSectionSpec, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.variant = i;
        this.owner = settingsSectionSpec;
        this.selected = mutableState;
        this.labelState = mutableState2;
        this.current = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                MutableState mutableState = this.selected;
                MutableState mutableState2 = this.current;
                SettingsCategory scanResult = (SettingsCategory) mutableState.getValue();
                // name() is called on this category whenever it matches the selection or the
                // selection is empty, so it must be non-null on those paths.
                SettingsCategory scanResult2 = this.owner.category;
                // Selecting the already selected entry clears the selection
                if (scanResult2 == scanResult) {
                    mutableState.setValue(null);
                    this.labelState.setValue(scanResult2.name());
                } else if (scanResult == null) {
                    // This runs only when nothing is selected: the label takes the clicked
                    // category's name while the selection stays null. If a different category is
                    // selected, neither the selection nor the label changes.
                    this.labelState.setValue(scanResult2.name());
                }
                SettingsSectionDestination renderMode = SettingsSectionDestination.Inline;
                // This runs on every path, so current always ends equal to the clicked category.
                // For selected A and clicked B, only current changes, to B.
                mutableState2.setValue(scanResult2);
                return Unit.INSTANCE;
            default:
                MutableState mutableState3 = this.selected;
                MutableState mutableState4 = this.current;
                SettingsCategory scanResult3 = (SettingsCategory) mutableState3.getValue();
                SettingsCategory scanResult4 = this.owner.category;
                if (scanResult4 == scanResult3) {
                    mutableState3.setValue(null);
                    this.labelState.setValue(scanResult4.name());
                } else if (scanResult3 == null) {
                    this.labelState.setValue(scanResult4.name());
                }
                SettingsSectionDestination renderMode2 = SettingsSectionDestination.Inline;
                mutableState4.setValue(scanResult4);
                return Unit.INSTANCE;
        }
    }
}
