/*
 * Renders the diagnostics part of the advanced settings, and the output depends on variant.
 * Variant 0 draws a full-width group card and fills it by invoking a variant-1 instance with the
 * same view model, state and action holder. Any other variant emits three switches directly into
 * the caller's scope. Each switch reads its checked state from the current uiState value, so the
 * switches recompose when that state changes.
 */
package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R

/**
 * variant 0 produces the card wrapper, and every other value produces the bare list of switches.
 */
internal class AdvancedSectionContent(
    private val variant: Int,
    private val viewModel: PreferencesViewModel,
    private val uiState: State<AdvancedSettingsUiState>,
    private val onAction: MutableState<Int>,
) {
    @Composable
    operator fun invoke(scope: Any) {
        when (variant) {
            0 -> {
                SettingsComponents.SettingsGroupCard(
                    Modifier.fillMaxWidth(1.0f),
                    stringResource(R.string.advanced_section_diagnostics),
                ) {
                    // The nested instance has a nonzero variant, so it takes the switch branch and
                    // does not wrap itself again; the card's content receiver is passed as the
                    // scope.
                    AdvancedSectionContent(1, viewModel, uiState, onAction)(this)
                }
            }
            else -> {
                val title = stringResource(R.string.advanced_sentry_reports)
                val subtitle = stringResource(R.string.advanced_sentry_reports_subtitle)
                val sentryEnabled = uiState.value.sentryEnabled
                // This is remembered with no keys, so the action built on first composition is
                // kept even if a different onAction is later passed in; this switch reports
                // through onAction rather than through the view model.
                val sentryAction = remember { SetFlagAction(29, onAction) }
                SettingsComponents.settingsSwitch(title, subtitle, sentryEnabled, sentryAction)
                val title2 = stringResource(R.string.advanced_playback_issue_reports)
                val subtitle2 = stringResource(R.string.advanced_playback_issue_reports_subtitle)
                val issueEnabled = uiState.value.playbackIssueReportsEnabled
                // Keyed on viewModel and uiState, so the action is rebuilt only when either
                // reference changes; the HUD switch below follows the same pattern with a
                // different code.
                val issueAction = remember(viewModel, uiState) { ToggleSettingAction(viewModel, uiState, 3) }
                SettingsComponents.settingsSwitch(title2, subtitle2, issueEnabled, issueAction)
                val title3 = stringResource(R.string.advanced_player_stats_hud)
                val subtitle3 = stringResource(R.string.advanced_player_stats_hud_subtitle)
                val hudEnabled = uiState.value.playerStatsHudEnabled
                val hudAction = remember(viewModel, uiState) { ToggleSettingAction(viewModel, uiState, 4) }
                SettingsComponents.settingsSwitch(title3, subtitle3, hudEnabled, hudAction)
            }
        }
    }
}
