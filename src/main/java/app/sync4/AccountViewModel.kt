package app.sync4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthManager
import app.data.sync.AddonRepository
import app.data.sync.LibraryEntryOps
import app.di.StartupSyncLambda
import app.profile.ProfileManager
import app.sync.WatchProgressRepository2
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The account screen's state: the signed-in account and the counts of what it syncs, following the
 * account's auth state and the profiles' names.
 */
class AccountViewModel(
    val profileManager: ProfileManager,
    val addonRepository: AddonRepository,
    val playbackStore: WatchProgressRepository2,
    val libraryRepository: LibraryEntryOps,
    val authManager: AuthManager,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(
        AccountUiState(
            authState = AuthState.Loading,
            isLoading = false,
            isStatsLoading = false,
            error = null,
            linkedDevices = emptyList(),
            effectiveOwnerId = null,
            connectedStats = null,
            syncOverview = null,
            isSyncOverviewLoading = false,
            qrLoginCode = null,
            qrLoginUserCode = null,
            qrLoginUrl = null,
            qrLoginVerificationUri = null,
            qrLoginNonce = null,
            qrLoginBitmap = null,
            qrLoginStatus = null,
            qrLoginExpiresAtMillis = null,
            qrLoginPollIntervalSeconds = 0,
        )
    )

    internal val uiState: StateFlow<AccountUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch { SyncFlowLambda(this@AccountViewModel, 0).run() }
        viewModelScope.launch { SyncFlowLambda(this@AccountViewModel, 1).run() }
    }

    /** A sign-in ends an earlier error. */
    fun handleAuthState(state: AuthState) {
        if (state is AuthState.FullAccount) _uiState.update { it.copy(error = null) }
    }

    /**
     * Counts what this device holds per profile: the watch progress of each profile, and the active
     * profile's addons and library items (the stores of the others load when they are active).
     */
    suspend fun loadSyncOverview() {
        _uiState.update { it.copy(isSyncOverviewLoading = true) }
        val overview = runCatching {
            val activeId = profileManager.activeProfileId.value
            val addons = addonRepository.installedAddons.first().size
            val library = libraryRepository.observeItems().first().size
            val perProfile = profileManager.profiles.value.map { profile ->
                val progress = playbackStore.localDao.progressForProfile(profile.id).first()
                val active = profile.id == activeId
                ProfileSyncStats(
                    profileId = profile.id,
                    profileName = profile.name,
                    avatarColorHex = profile.avatarColorHex,
                    addons = if (active) addons else 0,
                    plugins = 0,
                    library = if (active) library else 0,
                    watchProgress = progress.recent.size + progress.archive.size,
                    watchedItems = (progress.recent.values + progress.archive.values).count { it.isCompleted() },
                )
            }
            SyncOverview(
                profileCount = perProfile.size,
                totalAddons = perProfile.sumOf { it.addons },
                totalPlugins = perProfile.sumOf { it.plugins },
                totalLibrary = perProfile.sumOf { it.library },
                totalWatchProgress = perProfile.sumOf { it.watchProgress },
                totalWatchedItems = perProfile.sumOf { it.watchedItems },
                perProfile = perProfile,
            )
        }.getOrNull()
        _uiState.update { it.copy(isSyncOverviewLoading = false, syncOverview = overview ?: it.syncOverview) }
    }

    /**
     * Signs the account out; the auth state then turns the screen to its signed-out list. Where the
     * backend can't be reached, the session still ends on this device.
     */
    fun signOut() {
        viewModelScope.launch { authManager.signOut() }
    }

    /** Counts the account's profiles, addons, recent playback and library items into connectedStats. */
    suspend fun loadAccountStats() = StartupSyncLambda().refreshAccountStats(this)
}
