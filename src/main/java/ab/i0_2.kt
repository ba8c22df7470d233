package ab

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/** A lowered LaunchedEffect block (kind 16: the sign-in screen's first pass): focus goes to the requester. */
class i0_2(private val kind: Int, private val focusRequester: b2.a0, continuation: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val body: suspend () -> Unit = { runCatching { focusRequester.requestFocus() } }
        return body.startCoroutineUninterceptedOrReturn(completion)
    }
}
