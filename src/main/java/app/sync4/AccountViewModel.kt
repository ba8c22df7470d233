package app.sync4

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthManager
import app.data.sync.AddonRepository
import app.data.sync.LibraryEntryOps
import app.di.StartupSyncLambda
import app.profile.ProfileManager
import app.qr.QrCodeGenerator
import app.sync.SyncSuspendLambda
import app.sync.WatchProgressRepository2
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.ServerConfiguration
import java.net.URLEncoder
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * The account screen's state: the signed-in account and the counts of what it syncs, following the
 * account's auth state and the profiles' names. The sign-in screen (AuthScreen.AuthScreenRoute;
 * its callers name it AuthViewModel there) shares it: QR and email sign-in, the account's counters, sign-out.
 */
class AccountViewModel(
    val profileManager: ProfileManager,
    val addonRepository: AddonRepository,
    val playbackStore: WatchProgressRepository2,
    val libraryRepository: LibraryEntryOps,
    val authManager: AuthManager,
    private val server: ServerConfiguration,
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

    @JvmField
    val uiState: StateFlow<AccountUiState> = _uiState.asStateFlow()

    /** The sign-in screen shows the email form in place of the QR panel. */
    private val emailSignInMode = mutableStateOf(false)

    init {
        viewModelScope.launch { SyncFlowLambda(this@AccountViewModel, 0).run() }
        viewModelScope.launch { SyncFlowLambda(this@AccountViewModel, 1).run() }
    }

    /** A sign-in ends an earlier error. */
    fun handleAuthState(state: AuthState) {
        if (state is AuthState.FullAccount) _uiState.update { it.copy(error = null) }
    }

    fun isEmailSignInMode(): Boolean = emailSignInMode.value

    fun setEmailSignInMode(enabled: Boolean) {
        emailSignInMode.value = enabled
        _uiState.update { it.copy(error = null) }
    }

    /** Email sign-in; the session that follows turns the auth state to the full account, a refusal shows its message. */
    fun signIn(email: String, password: String) {
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            val failure = authManager.signIn(email, password).exceptionOrNull()
            _uiState.update { it.copy(isLoading = false, error = failure?.let { e -> e.message ?: e.toString() }) }
        }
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

    /** The open QR session's code and the polls made for it (SyncSuspendLambda case 4 logs them); none while no session is open. */
    var qrCode: String? = null
        private set
    var pollAttempts: Int = 0
        private set
    private var pollJob: Job? = null

    /**
     * Opens a QR (tv-login) session where the server names its TV sign-in page: the qrLogin fields hold its code, the
     * QR of that page with the code, the link page and the short code; it is then polled at the backend's interval
     * (SyncSuspendLambda case 4). A failure shows its message.
     */
    suspend fun startQrLogin() {
        val loginPage = server.authTvLoginUrl ?: return
        val nonce = UUID.randomUUID().toString()
        _uiState.update { it.copy(isLoading = true, error = null) }
        val session = try {
            authManager.startTvLogin(nonce)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            _uiState.update { it.copy(isLoading = false, error = e.message ?: e.toString()) }
            return
        }
        fun field(name: String) = session[name]?.jsonPrimitive?.contentOrNull
        val code = field("code")
        qrCode = code
        pollAttempts = 0
        val url = code?.let { loginPage + "?code=" + URLEncoder.encode(it, "UTF-8") }
        _uiState.update {
            it.copy(
                isLoading = false, qrLoginCode = code, qrLoginUserCode = field("user_code"), qrLoginUrl = url,
                qrLoginVerificationUri = server.authLinkUrl ?: loginPage, qrLoginNonce = nonce.takeIf { code != null },
                qrLoginBitmap = url?.let { QrCodeGenerator.generate(512, 4, it) }, qrLoginStatus = null,
                qrLoginExpiresAtMillis = field("expires_in")?.toLongOrNull()?.let { System.currentTimeMillis() + it * 1000 },
                qrLoginPollIntervalSeconds = field("interval")?.toIntOrNull() ?: 0,
            )
        }
        if (code != null) pollJob = viewModelScope.launch { SyncSuspendLambda(4, this@AccountViewModel, 0).invoke(this) }
    }

    /** One poll of the open session: its status shows (an approval signs the account in); an expired one ends; a failure stops polling. */
    suspend fun pollQrLogin() {
        val code = qrCode ?: return
        val nonce = _uiState.value.qrLoginNonce ?: return
        pollAttempts++
        try {
            val status = authManager.pollTvLogin(code, nonce)
            if (status == "expired") stopQrLoginPolling() else _uiState.update { it.copy(qrLoginStatus = status) }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            pollJob?.cancel()
            _uiState.update { it.copy(error = e.message ?: e.toString()) }
        }
    }

    /** Ends the open QR session: polling stops and its fields clear. */
    fun stopQrLoginPolling() {
        pollJob?.cancel()
        pollJob = null
        qrCode = null
        _uiState.update {
            it.copy(qrLoginCode = null, qrLoginUserCode = null, qrLoginUrl = null, qrLoginVerificationUri = null, qrLoginNonce = null,
                qrLoginBitmap = null, qrLoginStatus = null, qrLoginExpiresAtMillis = null, qrLoginPollIntervalSeconds = 0)
        }
    }

    /** Reloads the signed-in account's data: its stats and this device's counts of what it syncs. */
    suspend fun loadAccountData() {
        _uiState.update { it.copy(isLoading = true) }
        try {
            loadAccountStats()
            loadSyncOverview()
        } finally {
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    /** Counts the account's profiles, addons, recent playback and library items into connectedStats. */
    suspend fun loadAccountStats() = StartupSyncLambda().refreshAccountStats(this)
}
