/*
 * Keeps one UI state for a supporters screen with three independently loaded lists, contributors,
 * sponsors and supporters, plus membership data mirrored from another view model. Each list has a
 * loading flag, a loaded flag and an error, and each load function guards, marks loading, fetches
 * inside runCatching and then writes either the data or an error message. Contributors and
 * supporters load at construction; sponsors wait for a loadSponsors call.
 */
package app.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sync.ContributorsRepository
import app.sync.MembershipOverviewViewModel
import app.sync.SponsorsRepository
import app.sync.SupportersWallLoader
import com.sysalin.tv.domain.model.MembershipOverviewState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SupportersViewModel(
    private val appContext: Context,
    private val supportersRepository: SupportersWallLoader,
    private val sponsorsRepository: SponsorsRepository,
    private val contributorsRepository: ContributorsRepository,
    private val membershipOverviewRepository: MembershipOverviewViewModel
) : ViewModel() {
    private val _state = MutableStateFlow(SupportersContributorsUiState(MembershipOverviewState(), ContentTab.Contributors, false, false, emptyList(), null, null, false, false, emptyList(), null, null, false, false, emptyList(), null, null))
    val state: StateFlow<SupportersContributorsUiState> = _state.asStateFlow()
    /**
     * Unlike state, this hands out the mutable flow itself, so outside code can write the UI state
     * directly.
     */
    val stateFlow: MutableStateFlow<SupportersContributorsUiState> get() = _state

    init {
        viewModelScope.launch {
            // Runs for the life of viewModelScope, copying each membership value into the state
            // without touching the list fields.
            membershipOverviewRepository.state.collect { membership ->
                _state.update { it.copy(membership = membership) }
            }
        }
        // Skips a load that has already finished or is in flight; loadContributors repeats the
        // same check itself.
        if (!_state.value.hasLoadedContributors && !_state.value.isContributorsLoading) {
            loadContributors(force = false)
        }
        if (!_state.value.hasLoadedSupporters && !_state.value.isSupportersLoading) {
            loadSupporters(force = false)
        }
    }

    /** Asks the backend for the account's membership again. */
    fun refreshMembership() = membershipOverviewRepository.refresh()

    /**
     * Clears only contributorsError, leaving the sponsors and supporters errors as they are.
     */
    fun clearErrors() {
        _state.update { it.copy(contributorsError = null) }
    }

    /**
     * Clears only sponsorsError.
     */
    fun clearSuccess() {
        _state.update { it.copy(sponsorsError = null) }
    }

    /**
     * Clears only supportersError.
     */
    fun clearFlags() {
        _state.update { it.copy(supportersError = null) }
    }

    fun loadContributors(force: Boolean) {
        // Returns while a load is in flight; a finished load, even a failed one, is repeated only
        // with force = true. Example: after a failure, loadContributors(false) does nothing and
        // loadContributors(true) fetches again.
        if (_state.value.isContributorsLoading || (!force && _state.value.hasLoadedContributors)) return
        viewModelScope.launch {
            // Old errors are cleared as soon as a new load starts, so the UI shows loading rather
            // than the previous failure.
            _state.update { it.copy(isContributorsLoading = true, contributorsError = null) }
            runCatching {
                contributorsRepository.fetch(forceRefresh = force, language = appContext.getString(2131820719))
            }.onSuccess { contributors ->
                _state.update {
                    it.copy(
                        isContributorsLoading = false,
                        hasLoadedContributors = true,
                        contributors = contributors,
                        contributorsError = null
                    )
                }
            }.onFailure { error ->
                _state.update {
                    // Failure still marks the list loaded so the non-forced guard stops retrying;
                    // the exception message is used unless null or blank, in which case a fixed
                    // string resource is shown.
                    it.copy(
                        isContributorsLoading = false,
                        hasLoadedContributors = true,
                        contributorsError = error.message?.takeIf { message -> message.isNotBlank() }
                            ?: appContext.getString(2131821328)
                    )
                }
            }
        }
    }

    fun loadSponsors(force: Boolean) {
        // Same guard and state flow as loadContributors, applied to the sponsor fields.
        if (_state.value.isSponsorsLoading || (!force && _state.value.hasLoadedSponsors)) return
        viewModelScope.launch {
            _state.update { it.copy(isSponsorsLoading = true, sponsorsError = null) }
            runCatching {
                sponsorsRepository.fetch(forceRefresh = force, language = appContext.getString(2131820720))
            }.onSuccess { sponsors ->
                _state.update {
                    it.copy(
                        isSponsorsLoading = false,
                        hasLoadedSponsors = true,
                        sponsors = sponsors,
                        sponsorsError = null
                    )
                }
            }.onFailure { error ->
                _state.update {
                    it.copy(
                        isSponsorsLoading = false,
                        hasLoadedSponsors = true,
                        sponsorsError = error.message?.takeIf { message -> message.isNotBlank() }
                            ?: appContext.getString(2131821331)
                    )
                }
            }
        }
    }

    fun loadSupporters(force: Boolean) {
        if (_state.value.isSupportersLoading || (!force && _state.value.hasLoadedSupporters)) return
        viewModelScope.launch {
            _state.update { it.copy(isSupportersLoading = true, supportersError = null) }
            runCatching {
                // getOrThrow turns a failed Result from the loader into an exception, so it
                // reaches the same onFailure path as a thrown error.
                supportersRepository.loadSupporters().getOrThrow()
            }.onSuccess { supporters ->
                _state.update {
                    it.copy(
                        isSupportersLoading = false,
                        hasLoadedSupporters = true,
                        supporters = supporters,
                        supportersError = null
                    )
                }
            }.onFailure { error ->
                _state.update {
                    it.copy(
                        isSupportersLoading = false,
                        hasLoadedSupporters = true,
                        supportersError = error.message?.takeIf { message -> message.isNotBlank() }
                            ?: appContext.getString(2131821334)
                    )
                }
            }
        }
    }
}
