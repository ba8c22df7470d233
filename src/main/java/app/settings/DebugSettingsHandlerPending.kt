package app.settings

import androidx.lifecycle.viewModelScope
import app.flow.MultiCaseSuspendLambda
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import stream.badge.StreamBadgeSettings

// DebugSettingsHandler's stream badge variant (any but 0), moved aside unchanged: it needs the
// stream-badge QR state (mutableCatalogState with streamBadgeSettings), which the layout-settings
// HomeViewModel does not hold (MultiCaseSuspendLambda kind 19, which stores the settings, is in).
internal class DebugSettingsHandlerPending(private val viewModel: HomeViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val settings = value as StreamBadgeSettings
        viewModel.mutableCatalogState.update { it.copy(streamBadgeSettings = settings) }
        val scope = viewModel.viewModelScope
        scope.launch(block = MultiCaseSuspendLambda(19, viewModel, settings, null))
    }
}
