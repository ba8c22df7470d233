package app.settings

import androidx.compose.runtime.MutableState

/** Flips the enabled switch; switching it on needs an active session. */
fun SyncSettingsViewModel.toggleEnabledAction(state: MutableState<SyncSettingsUiState>): () -> Unit = {
    val enabled = state.value.enabled
    val event = SetSyncEnabled(!enabled)
    if (enabled || uiState.value.activeSession() != null) {
        // Switching off is always allowed; switching on without an active session does nothing.
        launchTask { handleEvent(event) }
    }
}

/** Flips the expanded switch. */
fun SyncSettingsViewModel.toggleExpandedAction(state: MutableState<SyncSettingsUiState>): () -> Unit = {
    val expanded = !state.value.expanded
    launchTask { setExpanded(expanded) }
}
