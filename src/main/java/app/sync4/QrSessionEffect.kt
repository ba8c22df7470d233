package app.sync4

import com.sysalin.tv.domain.model.AuthState
import kotlin.coroutines.Continuation

/**
 * The sign-in screen's QR session effect, keyed on the auth state, the sign-in, the QR code, loading, the error and
 * the exit request: once the screen signs in or is left, the QR session ends; in QR mode, idle, with no code or error
 * shown, it opens one (so an error stops automatic retries, as the account page's AccountAuthCheckLambda does).
 */
class QrSessionEffect(
    private val qrMode: Boolean,
    private val isSignedIn: Boolean,
    private val viewModel: AuthViewModel,
    private val exitRequested: g1.i1_2<*>,
    private val uiState: g1.i1_2<*>,
    continuation: Continuation<*>?,
) : AuthEffectBlock() {
    override suspend fun run() {
        val state = uiState.value as AuthUiState
        if (!qrMode || isSignedIn || exitRequested.value == true) {
            viewModel.stopQrLogin()
        } else if (state.authState !is AuthState.Loading && !state.isLoading && state.qrCode.isNullOrBlank() && state.error.isNullOrBlank()) {
            viewModel.startQrLogin()
        }
    }
}
