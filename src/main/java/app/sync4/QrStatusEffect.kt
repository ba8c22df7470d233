package app.sync4

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation

/**
 * Two effects of the sign-in screen, [AccountActionLambda] in its two modes over QR mode and a
 * flag: kind 0, keyed on the sign-in, ends an open QR session once signed in; kind 1, keyed on the QR status's
 * approval and loading, reloads the account's data once the session is approved.
 */
class QrStatusEffect(
    private val qrMode: Boolean,
    private val flag: Boolean,
    private val viewModel: AccountViewModel,
    private val uiState: MutableState<*>,
    continuation: Continuation<*>?,
    private val kind: Int,
) : AuthEffectBlock() {
    @Suppress("UNCHECKED_CAST")
    override suspend fun run() {
        AccountActionLambda(kind, qrMode, flag, viewModel, uiState as MutableState<AccountUiState>).perform()
    }
}
