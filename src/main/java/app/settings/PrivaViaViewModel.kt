package app.settings

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sync.CollectorLambda
import com.sysalin.tv.data.local.PrivaViaSettingsDataStore
import com.sysalin.tv.data.remote.api.PrivaViaApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The PrivaVia ratings settings of the active profile (PrivaViaSettingsDataStore): ratings on or off, shown on
 * the home hero, one switch a rating source and the sources' order. Each switch is stored by
 * ToggleSyncSuspendLambda; a move swaps the source with its neighbour in the stored order.
 */
class PrivaViaViewModel(
    val dataStore: PrivaViaSettingsDataStore,
    val privaViaApi: PrivaViaApi,
) : ViewModel() {
    val uiState = MutableStateFlow(PrivaViaUiState())

    /** An API key check is running (submitValue). */
    val mutableSaving = MutableStateFlow(false)

    /** One event a rejected API key. */
    val mutableEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val events: SharedFlow<Unit> = mutableEvents.asSharedFlow()

    init {
        viewModelScope.launch {
            dataStore.settings.map { PrivaViaUiState.of(it) }
                .collect(CollectorLambda(27, this@PrivaViaViewModel, null) as suspend (PrivaViaUiState) -> Unit)
        }
    }

    /** A ratings event: a switch (ToggleSyncSuspendLambda's case for its type) or a move; others are ignored. */
    fun onEvent(event: Any?) {
        val case = when (event) {
            is ToggleShowOnHero -> 0
            is TogglePrivaViaEnabled -> 1
            is SyncEnabledSetting -> 2
            is ToggleImdb -> 3
            is ToggleTmdb -> 4
            is ToggleLetterboxd -> 5
            is DebugLogSetting -> 6
            is ToggleAudience -> 7
            is ToggleMetacritic -> 8
            is ToggleMal -> 9
            is MoveRatingUp -> return moveRating(event.provider, -1)
            is MoveRatingDown -> return moveRating(event.provider, 1)
            else -> return
        }
        viewModelScope.launch { ToggleSyncSuspendLambda(this@PrivaViaViewModel, event as DeviceMemory, case).invoke() }
    }

    /** The key dialog's save (app.dialogs.CaseDispatchAction case 4): [submitValue] with the trimmed key, in the view model's scope. */
    fun openCache(key: String, onSuccess: () -> Unit) {
        viewModelScope.launch { submitValue(key.trim(), onSuccess) }
    }

    /** Swaps [provider] with its neighbour [step] away; at either end the order stays. */
    private fun moveRating(provider: String, step: Int) {
        val order = uiState.value.providerOrder.toMutableList()
        val from = order.indexOf(provider)
        val to = from + step
        if (from < 0 || to !in order.indices) return
        order[from] = order[to].also { order[to] = order[from] }
        // The writer of the order (PreferencesUpdateLambda 0): the providers joined by commas.
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch { dataStore.dataStore.edit(com.sysalin.tv.data.local.PreferencesUpdateLambda(0, dataStore, order, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit) }
    }
}

internal suspend fun PrivaViaViewModel.collectErrors(context: Context, genericErrorMessage: String) {
    events.collect(ToastCollector(context, 1, genericErrorMessage))
}

internal suspend fun PrivaViaViewModel.submitValue(key: String, onSuccess: () -> Unit) {
    // A blank key (the key dialog's clear, ActionLambda kind 16) drops the stored one unchecked.
    if (key.isBlank()) {
        dataStore.setApiKey(key)
        onSuccess()
        return
    }
    mutableSaving.value = true
    val valid =
        try {
            privaViaApi.getUser(key).isSuccessful
        } catch (e: Exception) {
            false
        }
    mutableSaving.value = false
    if (valid) {
        dataStore.setApiKey(key)
        onSuccess()
    } else {
        mutableEvents.tryEmit(Unit)
    }
}
