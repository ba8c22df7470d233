/*
 * Backs an AnimeSkip settings screen: it holds the typed API key, a validating flag, an error flag
 * and one-shot success or error events. On creation it loads the stored key into the input once
 * and keeps the stored enabled switch turned off whenever no usable key is saved. submitApiKey
 * trims the input: a blank value clears the stored key, while any other value is first checked
 * with validateApiKey and is stored only if that check passes. Every outcome is reported both
 * through the state flows and through the events flow.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.AnimeSkipSettingsStore
import com.sysalin.tv.data.remote.api.AnimeSkipApi
import com.sysalin.tv.data.remote.api.AnimeSkipRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AnimeSkipViewModel(
    private val dataStore: AnimeSkipSettingsStore,
    private val animeSkipApi: AnimeSkipApi,
) : ViewModel() {

    private val _input = MutableStateFlow("")
    val input: StateFlow<String> = _input.asStateFlow()

    private val _validating = MutableStateFlow(false)
    val validating: StateFlow<Boolean> = _validating.asStateFlow()
    /** The validating flag as ToggleSuspendLambda kind 1 writes it. */
    internal val validatingState: MutableStateFlow<Boolean> get() = _validating

    private val _error = MutableStateFlow(false)
    val error: StateFlow<Boolean> = _error.asStateFlow()

    /**
     * With one extra buffer slot, emit can return without waiting for a slow collector while the
     * slot is free; with no collector at all, the event is dropped.
     */
    private val _events = MutableSharedFlow<AnimeSkipViewModelEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<AnimeSkipViewModelEvent> = _events.asSharedFlow()

    init {
        viewModelScope.launch {
            dataStore.getAnimeSkipApiKey().first()?.let { _input.value = it }
        }
        // Writes back false whenever the key is null or blank, for example key "  " with enabled
        // true gives false; distinctUntilChanged stops the write from feeding back into the same
        // combine.
        viewModelScope.launch {
            combine(
                dataStore.getAnimeSkipApiKey(),
                dataStore.getAnimeSkipEnabled(),
            ) { key, enabled -> !key.isNullOrBlank() && enabled }
                .distinctUntilChanged()
                .collect { dataStore.setAnimeSkipEnabled(it) }
        }
    }

    /** Whether the skip times are used (the switch ActionLambda flips through setEnabled). */
    val enabled: Flow<Boolean> = dataStore.getAnimeSkipEnabled()

    suspend fun setEnabled(enabled: Boolean) {
        dataStore.setAnimeSkipEnabled(enabled)
    }

    fun submitApiKey(value: String, onSuccess: () -> Unit) {
        // Trimming first means whitespace-only input counts as blank and clears the key.
        val clean = value.trim()
        if (clean.isBlank()) {
            // onSuccess runs at once, without waiting for this launched write to finish, and no
            // validation is done.
            viewModelScope.launch { dataStore.setAnimeSkipApiKey(null) }
            onSuccess()
            return
        }
        viewModelScope.launch {
            _validating.value = true
            // Resetting the error here keeps an earlier failure from showing during a new check.
            _error.value = false
            val valid = animeSkipApi.validateApiKey(clean)
            _validating.value = false
            if (valid) {
                // The key is stored, shown and announced only after validation succeeds, and the
                // callback runs last.
                dataStore.setAnimeSkipApiKey(clean)
                _input.value = clean
                _events.emit(AnimeSkipViewModelEvent.Success)
                onSuccess()
            } else {
                _error.value = true
                _events.emit(AnimeSkipViewModelEvent.Error)
            }
        }
    }

}

sealed interface AnimeSkipViewModelEvent {
    data object Success : AnimeSkipViewModelEvent
    data object Error : AnimeSkipViewModelEvent
}

/** Whether the AnimeSkip API takes [key] as its client id; the key is checked with a minimal query before it is stored. */
internal suspend fun AnimeSkipApi.validateApiKey(key: String): Boolean =
    try {
        val r =
            query(
                key,
                AnimeSkipRequest(
                    query =
                        """{ findShowsByExternalId(service: ANILIST, serviceId: "1") { id } }"""
                ),
            )
        // An HTTP success without a data payload still counts as an invalid key, and any
        // other exception counts the same way; cancellation propagates.
        r.isSuccessful && r.body()?.data != null
    } catch (e: CancellationException) {
        // Rethrowing keeps cancellation of the calling scope from being reported as an invalid
        // key.
        throw e
    } catch (e: Exception) {
        false
    }
