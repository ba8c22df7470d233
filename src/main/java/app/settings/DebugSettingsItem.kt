/*
 * Renders one debug settings row in a lazy list, choosing the row from a fixed index. Rows 0 to 5
 * are the buffer logs toggle, library generation, manual sign-in, the account tab toggle, the sync
 * code toggle and the member tier selector. Any other index gives the compose highlighter toggle.
 * Each branch reads its values from the current DebugSettingsUiState and builds a click handler,
 * which is remembered per view model.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MemberTier
import app.settings.MemberTierDispatcher
import app.settings.LoginHandler

/**
 * The index is fixed at construction, so a given instance always renders the same row.
 */
class DebugSettingsItem(
    private val viewModel: AuthViewModel,
    private val settingsState: State<DebugSettingsUiState>,
    private val index: Int
) {
    /**
     * The row reads settingsState.value during composition, so it recomposes when the debug state
     * changes.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        when (index) {
            0 -> {
                val title = stringResource(R.string.debug_buffer_logs_title)
                val subtitle = stringResource(R.string.debug_buffer_logs_subtitle)
                val toggleDebugBufferLogs = settingsState.value.bufferLogsEnabled
                // Keyed on viewModel, the dispatcher is kept across recompositions and is rebuilt
                // only for a different view model. The dispatcher numbers do not follow the row
                // index: row 0 uses 4, and row 5 uses 0.
                val onClick = remember(viewModel) { MemberTierDispatcher(viewModel, 4) }
                actionButton(title, subtitle, toggleDebugBufferLogs, onClick)
            }

            1 -> {
                // The loading flag and the last result are passed separately, so the generator can
                // show progress and the outcome.
                val debugGenerateLibraryState = settingsState.value.generateLibraryLoading
                val debugGenerateLibraryResult = settingsState.value.generateLibraryResult
                val onClick = remember(viewModel) { MemberTierDispatcher(viewModel, 2) }
                debugLibraryGenerator(
                    debugGenerateLibraryState,
                    debugGenerateLibraryResult,
                    onClick
                )
            }

            2 -> {
                val debugManualSignInState = settingsState.value.signInLoading
                val debugManualSignInResult = settingsState.value.signInResult
                // Sign-in is the only row that uses LoginHandler instead of a numbered
                // MemberTierDispatcher.
                val onClick = remember(viewModel) { LoginHandler(viewModel) }
                manualSignInSection(
                    debugManualSignInState,
                    debugManualSignInResult,
                    onClick
                )
            }

            3 -> {
                val title = stringResource(R.string.debug_account_tab_title)
                val subtitle = stringResource(R.string.debug_account_tab_subtitle)
                val toggleAccountTab = settingsState.value.accountTabEnabled
                val onClick = remember(viewModel) { MemberTierDispatcher(viewModel, 3) }
                actionButton(title, subtitle, toggleAccountTab, onClick)
            }

            4 -> {
                val title = stringResource(R.string.debug_sync_code_title)
                val subtitle = stringResource(R.string.debug_sync_code_subtitle)
                val toggleSyncCodeFeatures = settingsState.value.syncCodeFeaturesEnabled
                val onClick = remember(viewModel) { MemberTierDispatcher(viewModel, 1) }
                actionButton(title, subtitle, toggleSyncCodeFeatures, onClick)
            }

            5 -> {
                // The tier may be null, and it is passed to the selector unchanged.
                val debugMemberTier: MemberTier? = settingsState.value.memberTier
                val onClick = remember(viewModel) { MemberTierDispatcher(viewModel, 0) }
                memberTierSelector(debugMemberTier, onClick)
            }

            else -> {
                // The else branch covers index 6 and every other value, including negatives.
                val title = stringResource(R.string.advanced_compose_highlighter)
                val subtitle = stringResource(R.string.advanced_compose_highlighter_subtitle)
                val toggleComposeHighlighter = settingsState.value.composeHighlighterEnabled
                val onClick = remember(viewModel) { MemberTierDispatcher(viewModel, 5) }
                actionButton(title, subtitle, toggleComposeHighlighter, onClick)
            }
        }
    }
}
