package app.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sync.TraktAuthService
import app.sync.TraktCachedStats
import app.sync.TraktStatsLambda
import com.sysalin.tv.data.remote.dto.trakt.TraktUserStatsResponseDto
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.MoreLikeThisSource
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.remote.api.TraktApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The Trakt settings (route trakt): the active profile's Trakt sign-in as its auth store holds it,
 * and the profile's Trakt settings, brought into [uiState] by ConnectionStateUpdater; signing in
 * with a device code and polling until it is approved; the connected account's watch stats;
 * signing out (DisconnectTraktLambda); showing comments (app.dispatch.FunctionRefAdapter 21) and the "more like
 * this" source.
 */
class ActionHandler(
    val context: Context,
    val authDataStore: AuthDataStore,
    val authService: TraktAuthService,
    val settingsDataStore: TraktSettingsDataStore,
    private val api: TraktApi,
    /** Where the profile's progress and library come from (the tracking sources' rows). */
    val sourceController: app.tracking.WatchStateSyncCoordinator? = null,
    /** The Trakt account's progress service, whose api the stats call (TraktStatsLambda) goes through. */
    val progressService: app.sync.TraktProgressService,
) : ViewModel() {
    val uiState = MutableStateFlow(
        TraktUiState(
            mode = TraktConnectionStatus.DISCONNECTED,
            credentialsConfigured = TraktAuthService.isCredentialsConfigured(),
            isLoading = false,
            isStatsLoading = false,
            isPolling = false,
            username = null,
            tokenExpiresAtMillis = null,
            deviceUserCode = null,
            verificationUrl = null,
            pollIntervalSeconds = 5,
            deviceCodeExpiresAtMillis = null,
            continueWatchingDaysCap = 0,
            showMetaComments = true,
            connectedStats = null,
            statusMessage = null,
            errorMessage = null,
            moreLikeThisSource = MoreLikeThisSource.TRAKT,
        )
    )

    /** The device-code polling, while a code waits for approval. */
    var pollJob: Job? = null

    /** The device-code request under way (connect), which cancelling a sign-in (app.dialogs.CaseDispatchAction 8) stops. */
    var authJob: Job? = null

    /** The status of the last auth state seen, null before the first. */
    var previousStatus: TraktConnectionStatus? = null

    /** When the connected account was last polled. */
    var lastPollAt = 0L

    private var statsJob: Job? = null

    /** The connected account's watch stats, which ToggleTraktCommentsVisibility 0 fetches. */
    val repository = TraktStatsRepository(authService, progressService)

    init {
        val onAuthState = ConnectionStateUpdater(this, 0)
        viewModelScope.launch { authDataStore.state.collect { onAuthState(it) } }
        val onSettings = ConnectionStateUpdater(this, 1)
        viewModelScope.launch {
            combine(settingsDataStore.daysCapFlow, settingsDataStore.showMetaComments, settingsDataStore.moreLikeThisSource, combineHeaderContent)
                .collect { onSettings(it) }
        }
    }

    fun setMoreLikeThisSource(source: MoreLikeThisSource) {
        viewModelScope.launch { settingsDataStore.setMoreLikeThisSource(source) }
    }

    /** Asks Trakt for a device code and keeps it; the auth state then shows it and polling starts. */
    fun connect() {
        uiState.update { it.copy(isLoading = true, errorMessage = null) }
        authJob = viewModelScope.launch {
            val requestedAt = System.currentTimeMillis()
            val response = runCatching { api.requestDeviceCode(mapOf("client_id" to TraktAuthService.CLIENT_ID)) }.getOrNull()
            val code = response?.takeIf { it.isSuccessful }?.body()
            if (code != null) authDataStore.saveDeviceCode(code, requestedAt)
            uiState.update {
                it.copy(isLoading = false, errorMessage = if (code == null) context.getString(R.string.trakt_connect_failed) else null)
            }
        }
    }

    fun disconnect() {
        viewModelScope.launch(block = DisconnectTraktLambda(this))
    }

    /**
     * Fetches the connected account's watch stats; a fetch under way is kept unless [force]. A failed
     * fetch keeps the stats shown before.
     */
    fun refreshStats(force: Boolean) {
        if (!force && statsJob?.isActive == true) return
        statsJob?.cancel()
        statsJob = viewModelScope.launch { ToggleTraktCommentsVisibility(0, this@ActionHandler, force)() }
    }

    /**
     * Polls Trakt for the tokens of the stored device code at its interval until it is approved
     * (the tokens are stored, which ends polling through the auth state) or refused, expired or
     * removed; a poll under way is kept unless [forceRestart].
     */
    fun startDevicePolling(forceRestart: Boolean) {
        if (!forceRestart && pollJob?.isActive == true) return
        pollJob?.cancel()
        uiState.update { it.copy(isPolling = true) }
        pollJob = viewModelScope.launch {
            try {
                while (isActive) {
                    val state = authDataStore.state.first()
                    val code = state.deviceCode ?: break
                    if (state.expiresAt != null && System.currentTimeMillis() >= state.expiresAt) {
                        uiState.update { it.copy(errorMessage = context.getString(R.string.trakt_code_expired)) }
                        authDataStore.clear()
                        break
                    }
                    delay((state.pollInterval ?: 5) * 1000L)
                    val body = mapOf("code" to code, "client_id" to TraktAuthService.CLIENT_ID, "client_secret" to TraktAuthService.CLIENT_SECRET)
                    val response = runCatching { api.requestDeviceToken(body) }.getOrNull() ?: continue
                    val token = response.body()
                    when {
                        response.isSuccessful && token != null -> {
                            authDataStore.saveToken(token)
                            break
                        }
                        // Pending approval, or asked to slow down: poll again.
                        response.code() == 400 || response.code() == 429 -> Unit
                        else -> {
                            uiState.update { it.copy(errorMessage = context.getString(R.string.trakt_connect_failed)) }
                            authDataStore.clear()
                            break
                        }
                    }
                }
            } finally {
                uiState.update { it.copy(isPolling = false) }
            }
        }
    }
}

/** The connected Trakt account's watch stats, asked for through its progress service's api (TraktStatsLambda 1). */
class TraktStatsRepository(
    private val authService: TraktAuthService,
    private val progressService: app.sync.TraktProgressService,
) {
    /** The stats, or null when the request fails; each call asks Trakt (nothing is cached, so [force] changes nothing). */
    suspend fun fetchStats(@Suppress("UNUSED_PARAMETER") force: Boolean): TraktCachedStats? {
        @Suppress("UNCHECKED_CAST")
        val response = runCatching {
            authService.executeAuthorizedRequest { auth ->
                TraktStatsLambda(1, auth, progressService).invokeSuspend() as retrofit2.Response<TraktUserStatsResponseDto>
            }
        }.getOrNull()
        return response?.takeIf { it.isSuccessful }?.body()?.let { dto ->
            val minutes = (dto.movies?.minutes ?: 0) + (dto.episodes?.minutes ?: 0)
            TraktCachedStats(dto.movies?.watched ?: 0, dto.shows?.watched ?: 0, dto.episodes?.watched ?: 0, minutes / 60)
        }
    }
}
