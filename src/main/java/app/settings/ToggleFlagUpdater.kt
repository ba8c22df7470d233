package app.settings

import kotlinx.coroutines.flow.update

/** Collector that writes each emitted flag into the UI state through [transform]. */
fun PreferencesViewModel.toggleFlagUpdater(
    transform: AdvancedSettingsUiState.(Boolean) -> AdvancedSettingsUiState
): suspend (Boolean) -> Unit = { enabled ->
    _uiState.update { state ->
        state.transform(enabled)
    }
}
