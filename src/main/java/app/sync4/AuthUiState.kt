package app.sync4

import android.graphics.Bitmap
import com.sysalin.tv.domain.model.AuthState

/**
 * The sign-in screen's state (AuthViewModel): the account's auth state, the email sign-in's progress and error, the
 * QR (device-link) session, and the signed-in account's counters.
 */
data class AuthUiState(
    @JvmField val authState: AuthState = AuthState.Loading,
    @JvmField val isLoading: Boolean = false,
    @JvmField val error: String? = null,
    @JvmField val qrCode: String? = null,
    @JvmField val displayCode: String? = null,
    @JvmField val verificationUrl: String? = null,
    @JvmField val qrBitmap: Bitmap? = null,
    @JvmField val qrExpiresAt: Long? = null,
    @JvmField val qrStatus: String? = null,
    @JvmField val stats: AccountStats? = null,
    @JvmField val isStatsLoading: Boolean = false,
)
