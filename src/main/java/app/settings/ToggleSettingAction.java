/*
 * No-argument callback that flips one advanced setting. It reads the current
 * AdvancedSettingsUiState from the State, negates the flag chosen by variant, and sends the
 * matching event to the PreferencesViewModel.
 */
package app.settings;

import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleSettingAction implements Function0<Unit> {
    public final int variant;
    public final PreferencesViewModel viewModel;
    public final State uiState;

    public ToggleSettingAction(PreferencesViewModel viewModel, State uiState, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.uiState = uiState;
    }

    @Override
    public final Unit invoke() {
        // Variants 0 to 3 pick fastHorizontalNavigationEnabled, smoothBringIntoViewEnabled,
        // rgb565Enabled and playbackIssueReportsEnabled. Any other value picks
        // playerStatsHudEnabled.
        switch (this.variant) {
            case 0:
                // getValue runs at invoke time, so the latest state is the one negated. For
                // example, fastHorizontalNavigationEnabled false dispatches
                // SetFastHorizontalNavigationEnabled(true).
                this.viewModel.onEvent(new SetFastHorizontalNavigationEnabled(!((AdvancedSettingsUiState) this.uiState.getValue()).fastHorizontalNavigationEnabled));
                return Unit.INSTANCE;
            case 1:
                this.viewModel.onEvent(new SetSmoothBringIntoViewEnabled(!((AdvancedSettingsUiState) this.uiState.getValue()).smoothBringIntoViewEnabled));
                return Unit.INSTANCE;
            case 2:
                this.viewModel.onEvent(new SetRgb565Enabled(!((AdvancedSettingsUiState) this.uiState.getValue()).rgb565Enabled));
                return Unit.INSTANCE;
            case 3:
                this.viewModel.onEvent(new SetPlaybackIssueReportsEnabled(!((AdvancedSettingsUiState) this.uiState.getValue()).playbackIssueReportsEnabled));
                return Unit.INSTANCE;
            default:
                this.viewModel.onEvent(new SetPlayerStatsHudEnabled(!((AdvancedSettingsUiState) this.uiState.getValue()).playerStatsHudEnabled));
                return Unit.INSTANCE;
        }
    }
}
