/*
 * Continuation holding the view model, route info and result that PlaybackStarter.resolve needs
 * across suspensions.
 */
package app.player

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResolveContinuation(completion: Continuation<Any?>) : ContinuationImpl(completion) {
    var viewModel: PlayerViewModel? = null
    var routeInfo: AudioRouteInfo? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The top bit is set and the lower bits are kept, then resolve is re-entered with this
        // continuation.
        label = label or Integer.MIN_VALUE
        return PlaybackStarter.resolve(null, this)
    }
}
