// SuspendLambda is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.dispatch

import app.ui.detail.AddonRepository
import launch.Launcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda of two arguments, a scope and a continuation, whose body makes one
 * AddonRepository.launch call and then finishes with Unit.
 */
class PartyCoroutine(
    @JvmField val requestCode: Int,
    @JvmField val launcher: Launcher,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * State of the body: 0 means the launch has not yet been started, and 1 means it has been
     * started and a resume goes to branch 1.
     */
    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Modes 0..18 are kept; any other mode becomes 19.
        @Suppress("UNCHECKED_CAST")
        return PartyCoroutine(if (requestCode in 0..18) requestCode else 19, launcher, completion as Continuation<Any?>)
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                // Set before the call so that, if launch suspends, the later resume goes to branch
                // 1 instead of launching a second time.
                label = 1
                // Mode 16 launches with 3, every other mode with 2.
                if (AddonRepository.launch(if (requestCode == 16) 3 else 2, launcher, this) === suspended) {
                    return suspended
                }
            }
            // A failure from the suspended launch is rethrown here on resume.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<*>
        // Runs a fresh instance from create, so requestCode 25 runs as 19 and launches with 2.
        return (create(scope, continuation) as PartyCoroutine).invokeSuspend(Result.success(Unit))
    }
}
