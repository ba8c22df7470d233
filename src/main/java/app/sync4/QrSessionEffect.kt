package app.sync4

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation

/**
 * The sign-in screen's QR session effect, keyed on the auth state, the sign-in, the QR code, loading, the error and
 * the exit request: [AccountAuthCheckLambda], with QR mode as its check flag, the sign-in as its
 * busy flag and the exit request as its syncing flag. In QR mode, signed out and not leaving, idle with no code or
 * error shown, it opens a session (so an error stops automatic retries).
 */
class QrSessionEffect(
    private val qrMode: Boolean,
    private val isSignedIn: Boolean,
    private val viewModel: AccountViewModel,
    private val exitRequested: MutableState<*>,
    private val uiState: MutableState<*>,
    continuation: Continuation<*>?,
) : AuthEffectBlock() {
    @Suppress("UNCHECKED_CAST")
    override suspend fun run() {
        AccountAuthCheckLambda(qrMode, isSignedIn, viewModel, exitRequested as MutableState<Boolean>,
            uiState as MutableState<AccountUiState>).checkAuth()
    }
}
