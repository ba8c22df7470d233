package app.sync4

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthManager
import app.data.sync.AddonRepository
import app.data.sync.LibraryEntryOps
import app.sync.WatchProgressRepository2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The sign-in screen (AuthScreen.AuthScreenRoute, routes auth_sign_in and auth_qr_sign_in): follows the account's auth
 * state, signs in by email and password, counts what the signed-in account holds on this device, and signs out.
 * The screen opens on the QR (device-link) panel; email mode swaps it for the email form.
 */
class AuthViewModel(
    private val authManager: AuthManager,
    private val addonRepository: AddonRepository,
    private val playbackStore: WatchProgressRepository2,
    private val libraryRepository: LibraryEntryOps,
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

    /** Ends the QR session the screen shows: its code, address, image, expiry and status go. */
    fun stopQrLogin() {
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
