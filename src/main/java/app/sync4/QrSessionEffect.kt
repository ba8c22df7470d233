package app.sync4

import kotlin.coroutines.Continuation

/**
 * The sign-in screen's QR session effect, keyed on the auth state, the sign-in, the QR code, loading, the error and
 * the exit request: once the screen signs in or is left, the QR session ends. Opening a session (a tv-login code and
 * its approval poll) needs backend calls that no file of the tree shows, so none is opened here.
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
        if (!qrMode || isSignedIn || exitRequested.value == true) viewModel.stopQrLogin()
    }
}
