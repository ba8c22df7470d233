package app.sync4

import androidx.lifecycle.ViewModel
import app.data.sync.AddonRepository
import app.data.sync.LibraryEntryOps
import app.di.StartupSyncLambda
import app.profile.ProfileManager
import app.sync.WatchProgressRepository2
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.flow.MutableStateFlow

/** The account screen's state: the signed-in account and the counts of what it syncs. */
class AccountViewModel(
    val profileManager: ProfileManager,
    val addonRepository: AddonRepository,
    val playbackStore: WatchProgressRepository2,
    val libraryRepository: LibraryEntryOps,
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

    /** Counts the account's profiles, addons, recent playback and library items into connectedStats. */
    suspend fun loadAccountStats() = StartupSyncLambda().refreshAccountStats(this)
}
