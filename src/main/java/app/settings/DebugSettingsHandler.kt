package app.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DebugSettingsHandler(private val variant: Int, private val viewModel: HomeViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Variant 0 expects a String pattern; any other variant expects StreamBadgeSettings. A
        // mismatched value throws ClassCastException.
        when (variant) {
            0 -> {
                val pattern = value as String
                // State updates before the coroutine launches, so the UI shows the new value at
                // once.
                viewModel.mutableUiState.update { it.copy(customPosterUrlPattern = pattern) }
                val scope = viewModel.viewModelScope
                scope.launch(block = StreamTestLauncher(viewModel, pattern, null, 1))
            }
            // The stream badge settings (any other variant) stand in left-out DebugSettingsHandlerPending.kt: they need names that are not in the build.
            else -> TODO("DebugSettingsHandler variant $variant: see DebugSettingsHandlerPending.kt")
        }
    }
}
