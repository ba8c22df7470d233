package app.sync4

import kotlin.coroutines.Continuation

/**
 * Two effects of the sign-in screen: kind 0, keyed on the sign-in, counts what the signed-in account holds; kind 1,
 * keyed on the QR status's approval, ends the QR session once it is approved.
 */
class QrStatusEffect(
    private val qrMode: Boolean,
    private val flag: Boolean,
    private val viewModel: AuthViewModel,
    private val uiState: g1.i1_2<*>,
    continuation: Continuation<*>?,
    private val kind: Int,
) : AuthEffectBlock() {
    override suspend fun run() {
        when (kind) {
            0 -> if (flag) viewModel.loadStats()
            else -> if (qrMode && flag) viewModel.stopQrLogin()
        }
    }
}
