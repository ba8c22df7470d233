package app.sync4

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthManager
import app.data.sync.AddonRepository
import app.data.sync.LibraryEntryOps
import app.qr.QrCodeGenerator
import app.sync.WatchProgressRepository2
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.ServerConfiguration
import java.net.URLEncoder
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * The sign-in screen (AuthScreen.AuthScreenRoute, routes auth_sign_in and auth_qr_sign_in): follows the account's auth
 * state, signs in by QR (a device-link session of the backend) or by email and password, counts what the signed-in
 * account holds on this device, and signs out.
 * The screen opens on the QR (device-link) panel; email mode swaps it for the email form.
 */
class AuthViewModel(
    private val authManager: AuthManager,
    private val addonRepository: AddonRepository,
    private val playbackStore: WatchProgressRepository2,
    private val libraryRepository: LibraryEntryOps,
    private val server: ServerConfiguration,
) : ViewModel() {
    private val _uiState = MutableStateFlow(AuthUiState())

    @JvmField
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    private val emailSignInMode = mutableStateOf(false)

    init {
        viewModelScope.launch { authManager.authState.collect { state -> _uiState.update { it.copy(authState = state) } } }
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

    /** The open QR session's code and the polls made for it; none while no session is open. */
    var qrCode: String? = null
        private set
    var pollAttempts: Int = 0
        private set
    private var qrNonce: String? = null
    private var pollJob: Job? = null

    /**
     * Opens a QR (device-link) session where the server names its TV sign-in page: the QR carries that page with
     * the session's code, the manual section the link page and the short code. The session is then polled at the
     * backend's interval (at least 2 s, waiting before each poll) until it is approved, which signs the account in
     * here; an expired session ends, so a new one opens. A failure shows its message and opens none.
     */
    fun startQrLogin() {
        val loginPage = server.authTvLoginUrl ?: return
        _uiState.update { it.copy(isLoading = true, error = null) }
        pollJob = viewModelScope.launch {
            val nonce = UUID.randomUUID().toString()
            val session = try {
                authManager.startTvLogin(nonce)
            } catch (e: Exception) {
                // A session ended while it opens only stops loading.
                _uiState.update { it.copy(isLoading = false, error = if (e is CancellationException) it.error else e.message ?: e.toString()) }
                if (e is CancellationException) throw e
                return@launch
            }
            fun field(name: String) = session[name]?.jsonPrimitive?.contentOrNull
            val code = field("code")
            if (code == null) {
                _uiState.update { it.copy(isLoading = false) }
                return@launch
            }
            qrCode = code
            qrNonce = nonce
            pollAttempts = 0
            val interval = field("interval")?.toIntOrNull() ?: 0
            _uiState.update {
                it.copy(
                    isLoading = false, qrCode = code, displayCode = field("user_code"), verificationUrl = server.authLinkUrl ?: loginPage,
                    qrBitmap = QrCodeGenerator.generate(512, 4, loginPage + "?code=" + URLEncoder.encode(code, "UTF-8")),
                    qrExpiresAt = field("expires_in")?.toLongOrNull()?.let { System.currentTimeMillis() + it * 1000 }, qrStatus = null,
                )
            }
            while (isActive) {
                delay(interval.coerceAtLeast(2) * 1000L)
                pollQrLogin()
            }
        }
    }

    /** One poll of the open session: its status shows; an expired session ends; a failure shows and stops polling. */
    suspend fun pollQrLogin() {
        val code = qrCode ?: return
        val nonce = qrNonce ?: return
        pollAttempts++
        try {
            val status = authManager.pollTvLogin(code, nonce)
            // An approval shows once the account's session is in, so the ended session opens no other.
            val authState = if (status == "approved") authManager.authState.first { it is AuthState.FullAccount } else null
            if (status == "expired") stopQrLogin() else _uiState.update { it.copy(qrStatus = status, authState = authState ?: it.authState) }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            pollJob?.cancel()
            _uiState.update { it.copy(error = e.message ?: e.toString()) }
        }
    }

    /** Ends the QR session the screen shows: its polling stops, and its code, address, image, expiry and status go. */
    fun stopQrLogin() {
        pollJob?.cancel()
        pollJob = null
        qrCode = null
        qrNonce = null
        _uiState.update { it.copy(qrCode = null, displayCode = null, verificationUrl = null, qrBitmap = null, qrExpiresAt = null, qrStatus = null) }
    }

    /** Counts the active profile's addons, library items and recent watch progress (no plugin count is kept here). */
    suspend fun loadStats() {
        _uiState.update { it.copy(isStatsLoading = true) }
        val stats = runCatching {
            AccountStats(
                addonsCount = addonRepository.installedAddons.first().size,
                pluginsCount = 0,
                libraryCount = libraryRepository.observeItems().first().size,
                progressCount = playbackStore.getRecent(RECENT_LIMIT).size,
            )
        }.getOrNull()
        _uiState.update { it.copy(isStatsLoading = false, stats = stats ?: it.stats) }
    }

    /** Signs the account out (AuthManager.signOut). */
    fun signOut() {
        viewModelScope.launch { authManager.signOut() }
    }

    private companion object {
        /** As many recent entries as the device keeps (the account page counts the same). */
        const val RECENT_LIMIT = 200
    }
}
