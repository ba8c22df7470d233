package app.home

import app.async.AppHelpers
import app.state.MutableState
import app.update.BoolSettingLambda
import app.update.UpdateViewModel
import kotlinx.coroutines.delay

/**
 * Coroutine bodies that run only when both flags are set. The first two wait
 * two seconds and then set a state flag; the last one stores the update
 * setting, refreshes the view model and may start a download.
 */
suspend fun delayedFlagWithAuthState(enabled: Boolean, visible: Boolean, state: MutableState<Boolean>) {
    // Both flags must be true; checking before the delay means a disabled or hidden state never
    // sets the flag.
    if (!enabled || !visible) return
    delay(2000L)
    state.value = true
}

suspend fun delayedFlagSetState(enabled: Boolean, visible: Boolean, state: MutableState<Boolean>) {
    if (!enabled || !visible) return
    delay(2000L)
    state.value = true
}

suspend fun delayedFlagUpdate(viewModel: UpdateViewModel, enabled: Boolean, visible: Boolean) {
    val dataStore = viewModel.updatePreferences
    // The setting is stored and jobs refreshed even when the download below is skipped.
    AppHelpers.runInTransaction(dataStore.store, BoolSettingLambda(dataStore, enabled, null, 2))
    UpdateViewModel.refreshJobs(viewModel)
    if (enabled && visible) {
        viewModel.downloadUpdate(false, false)
    }
}
