/*
 * Continuation holding the locals and result that LoadCoroutines.load needs across suspension
 * points.
 */
package app.player

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LoadContinuation(completion: Continuation<Any?>) : ContinuationImpl(completion) {
    var viewModel: PlayerViewModel? = null
    var firstValue: Any? = null
    var secondValue: Any? = null
    var targetViewModel: PlayerViewModel? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit of label, keeping its lower bits, before re-entering load with this
        // continuation.
        label = label or Integer.MIN_VALUE
        return LoadCoroutines.load(null, this)
    }
}
