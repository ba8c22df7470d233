/*
 * Manages the active profile's sign-in to the PrivaVia account service and the screen state built
 * from it. uiState combines account state, sync state, the local tracker and the active profile
 * id. It hides the account fields unless the stored authorization belongs to the current profile.
 * Library list state is combined separately. A profile switch cancels the running sign-in and
 * sync, resets through the collector, then refreshes. connect, refreshAuth and disconnect each run
 * on the IO dispatcher and record progress or an error in tracker; connect and refreshAuth then
 * start a sync through ActionRunner.
 */
package app.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.privavia.AccountScope
import app.privavia.AuthErrorCode
import app.privavia.AuthProvider
import app.privavia.LibraryMembershipManager
import app.privavia.PrivaViaAccountRepository
import app.privavia.PrivaViaApiError
import app.privavia.PrivaViaApiException
import app.privavia.PrivaViaSyncRepository
import app.profile.ProfileManager
import app.tracking.SyncTrigger
import app.ui2.ActionRunner
import app.util2.classifyError
import com.sysalin.tv.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import privavia.SyncCoordinator

@HiltViewModel
class PrivaViaAuthViewModel @Inject constructor(
    private val auth: AuthProvider,
    private val store: PrivaViaAccountRepository,
    private val syncRepository: PrivaViaSyncRepository,
    private val libraryMembershipManager: LibraryMembershipManager,
    internal val profileManager: ProfileManager,
    @param:ApplicationContext private val context: Context,
    private val syncCoordinator: SyncCoordinator,
) : ViewModel() {
    /**
     * refreshJob and syncJob gate refreshAuth: while either is active, a new refresh is dropped.
     */
    internal var refreshJob: Job? = null
    private var syncJob: Job? = null
    /**
     * connect and disconnect share loginJob, so disconnect cancels a pending sign-in poll before
     * it starts its revoke.
     */
    private var loginJob: Job? = null
    internal val tracker = MutableStateFlow(PrivaViaTrackerState())
    private val libraryActionState = MutableStateFlow(PrivaViaLibraryListsAction())

    /**
     * Example: if the stored authorization belongs to profile 2 while profile 3 is active,
     * connected, authFlowActive and syncing are false, and username, session and last-sync text
     * are null. Tracker loading and errors still show, and a tracker error wins over a sync error.
     */
    val uiState: StateFlow<PrivaViaTrackerUiState> = combine(store.authState, syncRepository.syncState, tracker, profileManager.activeProfileId) { authState, sync, t, profileId ->
        val currentProfileAuthorized = authState.profileId == profileId
        PrivaViaTrackerUiState(
            currentProfileAuthorized && authState.connected,
            if (currentProfileAuthorized) authState.username else null,
            if (currentProfileAuthorized) authState.session else null,
            auth.config.clientId.isNotBlank(),
            t.loading,
            currentProfileAuthorized && authState.authFlowActive,
            currentProfileAuthorized && sync.isLoading,
            if (currentProfileAuthorized) sync.snapshot?.checkedAtEpochMs?.let { context.getString(R.string.privavia_last_synced, android.text.format.DateUtils.getRelativeTimeSpanString(it)) } else null,
            t.error ?: if (currentProfileAuthorized) sync.error?.let(::apiErrorMessage) else null
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, PrivaViaTrackerUiState(false, null, null, auth.config.clientId.isNotBlank(), false, false, false, null, null))

    /**
     * Because the flow stays running for five seconds after the last collector leaves, a collector
     * that returns within that time finds it still running.
     */
    val libraryListsState: StateFlow<PrivaViaLibraryListsUiState> = combine(libraryMembershipManager.lists, libraryActionState, libraryMembershipManager.isLoading) { lists, state, isLoading ->
        PrivaViaLibraryListsUiState(lists, state.pendingKey, isLoading, state.error)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), PrivaViaLibraryListsUiState(emptyList(), null, false, null))

    init {
        // Seeded with the profile active at construction, so an emission of an id that has already
        // been handled is skipped.
        val lastProfileId = Ref.IntRef().apply { element = profileManager.activeProfileId.value }
        val profileReset = IntChangeCollector(lastProfileId, this)
        viewModelScope.launch {
            profileManager.activeProfileId.collect { currentProfileId ->
                if (currentProfileId == lastProfileId.element) return@collect
                syncJob?.cancel()
                loginJob?.cancel()
                // The collector: the refresh cancelled, the tracker cleared, the id kept.
                profileReset.emit(currentProfileId)
                // Runs after the reset, so refreshAuth reads the new profile id. It returns early
                // if the stored authorization belongs to another profile.
                refreshAuth()
            }
        }
    }

    /**
     * Re-validates the stored authorization, then starts an automatic sync. It does nothing while
     * a refresh or sync runs, while a sign-in flow is active, or when the stored authorization
     * belongs to another profile. The tracker is set before launching, and any failure other than
     * cancellation becomes its error message.
     */
    fun refreshAuth() {
        if (refreshJob?.isActive == true || syncJob?.isActive == true) return
        val authorization = store.currentAuthorization()
        val currentProfileId = profileManager.activeProfileId.value
        if (authorization.profileId != currentProfileId || store.authState.value.authFlowActive) return
        tracker.value = PrivaViaTrackerState(authorization, null)
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                auth.refreshAuthorization(authorization)
                // Then the account syncs when kind 8's automatic rules say it is due.
                syncJob = ActionRunner(syncCoordinator, authorization, SyncTrigger.AUTOMATIC, 7).invoke() as Job?
            } catch (e: Exception) {
                // Cancellation is rethrown, so a cancelled job ends as cancelled instead of being
                // shown as an error.
                if (e is CancellationException) throw e
                tracker.value = PrivaViaTrackerState(authorization, errorMessage(e))
            }
        }
    }

    /**
     * Auth failures carry their own code. Any other exception is mapped by classifyError to an API
     * error and then worded by apiErrorMessage.
     */
    private fun errorMessage(e: Exception): String =
        if (e is PrivaViaApiException) authErrorMessage(e.error) else apiErrorMessage(classifyError(e))

    /**
     * Starts the device sign-in of the active profile and polls it, at the interval the API asks
     * for, until it is approved (then the account syncs at once), refused or expired. A call while
     * one runs is dropped.
     */
    fun connect() {
        if (loginJob?.isActive == true) return
        // The scope binds the sign-in to the profile active when connect is called; a later
        // profile switch does not move it.
        val scope = AccountScope(profileManager.activeProfileId.value, SCOPE_NAME)
        tracker.value = PrivaViaTrackerState(scope, true, true, null)
        loginJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                auth.startDeviceSignIn(scope)
                while (!auth.pollDeviceSignIn(scope)) {
                    // Waits until the stored next-poll time. Example: nextPollAtEpochMs 5000 ms
                    // ahead gives delay(5000), while a missing session or a past time gives 0 and
                    // polls at once.
                    delay(((store.read(scope).session?.nextPollAtEpochMs ?: 0L) - System.currentTimeMillis()).coerceAtLeast(0L))
                }
                tracker.value = PrivaViaTrackerState(scope, null)
                // Unlike the sync started by refreshAuth, this one is marked as user-initiated.
                syncJob = ActionRunner(syncCoordinator, scope, SyncTrigger.USER_INITIATED, 7).invoke() as Job?
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                tracker.value = PrivaViaTrackerState(scope, errorMessage(e))
            }
        }
    }

    /**
     * Ends a running sign-in, or signs the active profile's account out: its tokens are revoked at
     * the API and cleared on this device; a revoke the API did not confirm is shown.
     */
    fun disconnect() {
        // Cancelling first stops a pending sign-in poll, so it does not go on once the revoke has
        // started.
        loginJob?.cancel()
        val scope = AccountScope(profileManager.activeProfileId.value, SCOPE_NAME)
        tracker.value = PrivaViaTrackerState(scope, true, false, null)
        loginJob = viewModelScope.launch(Dispatchers.IO) {
            // revoke reports whether the API confirmed the revoke. Either way the tracker leaves
            // its loading state, with an error only when the API did not confirm.
            val revoked = auth.revoke(scope)
            tracker.value = PrivaViaTrackerState(scope, if (revoked) null else context.getString(R.string.privavia_revoke_failed))
        }
    }

    /**
     * The when is exhaustive over AuthErrorCode, so a new code does not compile until it is given
     * a message.
     */
    fun authErrorMessage(code: AuthErrorCode): String = when (code) {
        AuthErrorCode.MISSING_CLIENT -> context.getString(R.string.privavia_missing_client)
        AuthErrorCode.INVALID_RESPONSE -> context.getString(R.string.privavia_invalid_response)
        AuthErrorCode.INSUFFICIENT_SCOPE -> context.getString(R.string.privavia_insufficient_scope)
        AuthErrorCode.CODE_EXPIRED -> context.getString(R.string.privavia_code_expired)
        AuthErrorCode.ACCESS_DENIED -> context.getString(R.string.privavia_access_denied)
        AuthErrorCode.AUTHORIZATION_REVOKED -> context.getString(R.string.privavia_authorization_revoked)
    }

    /**
     * INVALID_RESPONSE and AUTHORIZATION_REVOKED share their strings with the matching auth codes.
     */
    fun apiErrorMessage(code: PrivaViaApiError): String = when (code) {
        PrivaViaApiError.UNAVAILABLE -> context.getString(R.string.privavia_unavailable)
        PrivaViaApiError.INVALID_RESPONSE -> context.getString(R.string.privavia_invalid_response)
        PrivaViaApiError.RATE_LIMIT -> context.getString(R.string.privavia_rate_limited)
        PrivaViaApiError.AUTHORIZATION_REVOKED -> context.getString(R.string.privavia_authorization_revoked)
    }

    private companion object {
        /**
         * Used for every AccountScope built here, so connect, disconnect and the profile all
         * address the same stored account.
         */
        const val SCOPE_NAME = "privavia"
    }
}
