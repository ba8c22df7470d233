package app.sync

import androidx.compose.runtime.ProduceStateScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay

/**
 * A lowered produceState producer (kind 12: the QR code's expiry countdown): the current time, once a second, while
 * the countdown shows.
 */
class pe_2(private val kind: Int) : Function2<ProduceStateScope<Long>, Continuation<Unit>, Any?> {
    override fun invoke(scope: ProduceStateScope<Long>, completion: Continuation<Unit>): Any? {
        val body: suspend () -> Unit = {
            while (true) {
                scope.value = System.currentTimeMillis()
                delay(1000)
            }
        }
        return body.startCoroutineUninterceptedOrReturn(completion)
    }
}
