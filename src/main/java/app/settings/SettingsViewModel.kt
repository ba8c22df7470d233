/*
 * Holds the TMDB settings state and applies user actions to it. The state starts from fixed
 * defaults in mutableState and is exposed read-only as uiState. The init block launches a
 * CoroutineTaskLambda2 task with this view model. onEvent maps each handled action to a suspend
 * update, either ToggleSettingSuspendLambda with a per-setting index or setLanguageTask.
 * updateState then launches that update in viewModelScope, so it runs asynchronously and ends with
 * the view model's scope.
 */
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

class SettingsViewModel(
    val dataStore: TmdbSettingsDataStore,
    val trailerService: TrailerService,
    metaRepository: StreamSource,
    cwEnrichmentCache: CwEnrichCache,
) : ViewModel() {

    /**
     * The defaults are positional: two false flags, then true, the language code "en", then ten
     * true flags, for fourteen arguments in the constructor's order.
     */
    val mutableState = MutableStateFlow(
        TmdbSettingsState(false, false, true, "en", true, true, true, true, true, true, true, true, true, true),
    )
    /**
     * The UI only reads this view, and every write goes through mutableState.
     */
    val uiState: StateFlow<TmdbSettingsState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch(
            block = CoroutineTaskLambda2(14, this),
        )
    }

    fun onEvent(event: SettingsAction) {
        // The when is used as a value. The theme events share the SettingsAction base and are
        // not this view model's, so they do nothing here.
        val updateFn = when (event) {
            is ToggleEnabled -> ToggleSettingSuspendLambda(this, event, 0)
            is ToggleModernHomeEnabled -> ToggleSettingSuspendLambda(this, event, 2)
            is ToggleEnrichContinueWatching -> ToggleSettingSuspendLambda(this, event, 1)
            is SetLanguageAction -> setLanguageTask(event)
            is ToggleArtwork -> ToggleSettingSuspendLambda(this, event, 3)
            is ToggleBasicInfo -> ToggleSettingSuspendLambda(this, event, 4)
            is ToggleDetails -> ToggleSettingSuspendLambda(this, event, 7)
            is ToggleCredits -> ToggleSettingSuspendLambda(this, event, 6)
            is ToggleProductions -> ToggleSettingSuspendLambda(this, event, 11)
            is ToggleNetworks -> ToggleSettingSuspendLambda(this, event, 10)
            is ToggleEpisodes -> ToggleSettingSuspendLambda(this, event, 8)
            is ToggleTrailers -> ToggleSettingSuspendLambda(this, event, 12)
            is ToggleMoreLikeThis -> ToggleSettingSuspendLambda(this, event, 9)
            is ToggleCollections -> ToggleSettingSuspendLambda(this, event, 5)
            else -> return
        }
        // This line is reached only for matched actions, since the else branch returns early. Each
        // action starts its own coroutine, so nothing here waits for an earlier update.
        updateState(updateFn)
    }

    fun updateState(fn: suspend () -> Unit) {
        viewModelScope.launch(
            block = SuspendBlockLambda(fn, 2),
        )
    }
}

/** This view model and its state, as the settings lambdas (MultiActionSuspendLambda) and its own first lines name them. */
typealias TmdbSettingsViewModel = SettingsViewModel
/**
 * The aliases let other code use the TMDB names for this view model and its state.
 */
typealias TmdbSettingsState = TmdbSettingsUiState
