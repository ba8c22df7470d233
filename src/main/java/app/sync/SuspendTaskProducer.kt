package app.sync

import androidx.compose.runtime.ProduceStateScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * A lowered produceState producer (kind 12: the QR code's expiry countdown): runs SuspendTask
 * task 12 on the producer's scope, which stamps the current time once a second while the countdown shows.
 */
class SuspendTaskProducer(private val kind: Int) : Function2<ProduceStateScope<Long>, Continuation<Unit>, Any?> {
    override fun invoke(scope: ProduceStateScope<Long>, completion: Continuation<Unit>): Any? {
        val body: suspend () -> Unit = { SuspendTask(kind, scope, 0).run() }
        return body.startCoroutineUninterceptedOrReturn(completion)
    }
}
