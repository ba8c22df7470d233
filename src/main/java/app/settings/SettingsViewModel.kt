package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.data.sync.StreamSource
import com.sysalin.tv.data.local.CwEnrichCache
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import app.content.TrailerService
import app.sync.CoroutineTaskLambda2
import party.PartyActionLambda2

class SettingsViewModel(
    val dataStore: TmdbSettingsDataStore,
    val trailerService: TrailerService,
    metaRepository: StreamSource,
    cwEnrichmentCache: CwEnrichCache,
) : ViewModel() {

    /**
     * Initial state exposed before any update runs. Language starts as "en".
     */
    val mutableState = MutableStateFlow(
        TmdbSettingsState(false, false, true, "en", true, true, true, true, true, true, true, true, true, true),
    )
    val uiState: StateFlow<TmdbSettingsState> = mutableState.asStateFlow()

    /**
     * Runs in viewModelScope, so the task is cancelled when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch(
            block = CoroutineTaskLambda2(14, this),
        )
    }

    fun onEvent(event: SettingsAction) {
        // The when is used as a value and has no else branch. Every SettingsAction subtype must be
        // listed here, or the code will not compile.
        val updateFn = when (event) {
            is ToggleEnabled -> ToggleSettingSuspendLambda(this, event, 5)
            is ToggleModernHomeEnabled -> ToggleSettingSuspendLambda(this, event, 6)
            is ToggleEnrichContinueWatching -> ToggleSettingSuspendLambda(this, event, 7)
            is SetLanguageAction -> PartyActionLambda2(event, this)
            is ToggleArtwork -> ToggleSettingSuspendLambda(this, event, 8)
            is ToggleBasicInfo -> ToggleSettingSuspendLambda(this, event, 9)
            is ToggleDetails -> ToggleSettingSuspendLambda(this, event, 10)
            is ToggleCredits -> ToggleSettingSuspendLambda(this, event, 11)
            is ToggleProductions -> ToggleSettingSuspendLambda(this, event, 12)
            is ToggleNetworks -> ToggleSettingSuspendLambda(this, event, 0)
            is ToggleEpisodes -> ToggleSettingSuspendLambda(this, event, 1)
            is ToggleTrailers -> ToggleSettingSuspendLambda(this, event, 2)
            is ToggleMoreLikeThis -> ToggleSettingSuspendLambda(this, event, 3)
            is ToggleCollections -> ToggleSettingSuspendLambda(this, event, 4)
        }
        updateState(updateFn)
    }

    /**
     * Each update runs in its own coroutine. The caller returns without waiting for it to finish.
     */
    fun updateState(fn: suspend () -> Unit) {
        viewModelScope.launch(
            block = SuspendBlockLambda(fn, 2),
        )
    }
}
