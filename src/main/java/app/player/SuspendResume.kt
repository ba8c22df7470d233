@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.player

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for HeroViewModel.loadRatingsVisibility; label and the saved fields carry its
 * progress across a suspension.
 */
class SuspendResume(
    val owner: HeroViewModel,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var savedArg: Any? = null
    var savedFlag: Boolean = false
    var result: Any? = null
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sign bit marks the call as resumed before re-entering the suspend function
        label = label or Int.MIN_VALUE
        return HeroViewModel.loadRatingsVisibility(owner, this)
    }
}
