/*
 * Handles changes from two debug settings: variant 0 takes a poster URL pattern string, and any
 * other variant takes stream badge settings. Each path first copies the value into the view
 * model's state flow and then starts background work in the view model scope. The state therefore
 * holds the new value before that work begins.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.flow.MultiCaseSuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import stream.badge.StreamBadgeSettings

class DebugSettingsHandler(private val variant: Int, private val viewModel: HomeViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (variant) {
            0 -> {
                // The cast throws ClassCastException if variant 0 receives anything other than a
                // String.
                val pattern = value as String
                viewModel.mutableUiState.update { it.copy(customPosterUrlPattern = pattern) }
                val scope = viewModel.viewModelScope
                scope.launch(block = StreamTestLauncher(viewModel, pattern, null, 1))
            }
            else -> {
                val settings = value as StreamBadgeSettings
                viewModel.mutableCatalogState.update { it.copy(streamBadgeSettings = settings) }
                val scope = viewModel.viewModelScope
                // Case 19 of the multi-case lambda gets the same settings that were just stored.
                scope.launch(block = MultiCaseSuspendLambda(19, viewModel, settings, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
