/*
 * Redraws one section of the layout settings screen on demand. When invoked with a Composer and an
 * Integer, it calls the DeviceMemory section function that its variant selects. It passes the
 * stored state, onEvent and an updated changed flag. Variants 0 to 6 each name a section, and 7
 * and any other number fall to sidebarSection.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenActionDispatcher implements Function2 {
    public final int variant;
    public final LayoutSettingsUiState state;
    public final Function1 onEvent;
    public final int changed;

    public ScreenActionDispatcher(LayoutSettingsUiState state, Function1 onEvent, int changed, int variant) {
        this.variant = variant;
        this.state = state;
        this.onEvent = onEvent;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Every branch sets bit 1 of changed before passing it through updateChangedFlags,
                // so a changed of 6 becomes 7 before the call.
                DeviceMemory.homeRowsSection(this.state, this.onEvent, (Composer) obj, ComposerKt.updateChangedFlags(this.changed | 1));
                break;
            case 1:
                DeviceMemory.continueWatchingSection(this.state, this.onEvent, (Composer) obj, ComposerKt.updateChangedFlags(this.changed | 1));
                break;
            case 2:
                DeviceMemory.catalogSection(this.state, this.onEvent, (Composer) obj, ComposerKt.updateChangedFlags(this.changed | 1));
                break;
            case 3:
                DeviceMemory.posterSection(this.state, this.onEvent, (Composer) obj, ComposerKt.updateChangedFlags(this.changed | 1));
                break;
            case 4:
                DeviceMemory.heroSection(this.state, this.onEvent, (Composer) obj, ComposerKt.updateChangedFlags(this.changed | 1));
                break;
            case 5:
                DeviceMemory.detailPageSection(this.state, this.onEvent, (Composer) obj, ComposerKt.updateChangedFlags(this.changed | 1));
                break;
            case 6:
                DeviceMemory.trailerSection(this.state, this.onEvent, (Composer) obj, ComposerKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                // A variant outside 0 to 6, including a negative one, also lands here.
                DeviceMemory.sidebarSection(this.state, this.onEvent, (Composer) obj, ComposerKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
