package l0

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.sync4.AccountViewModel

/** A lowered DisposableEffect (kind 7: the sign-in screen): when the screen leaves, its QR session ends. */
class QrPollingStopEffect(private val viewModel: AccountViewModel, private val kind: Int) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = scope.onDispose { viewModel.stopQrLoginPolling() }
}
