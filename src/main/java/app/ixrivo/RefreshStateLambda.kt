/*
 * Suspending block run in a CoroutineScope that does one of two jobs chosen by kind. Kind 0 loads
 * the active profile into the CacheRepository when that profile is not already loaded, and kind 1
 * asks the repository to refresh with an INVALIDATED request. Both use a two-step label: 0 starts
 * the work, and 1 means the awaited call has finished, so only its result is checked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.ixrivo

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import app.tracking.AddonRefreshRequest

class RefreshStateLambda(
    @JvmField val kind: Int,
    @JvmField val repository: CacheRepository,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField var label: Int = 0

    /**
     * The passed value is dropped and only kind and repository carry over; any kind other than 0
     * becomes 1.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val kind = this.kind
        val repository = this.repository
        return when (kind) {
            0 -> RefreshStateLambda(0, repository, completion as Continuation<Any?>)
            else -> RefreshStateLambda(1, repository, completion as Continuation<Any?>)
        }
    }

    /**
     * p1 must be a CoroutineScope or the cast throws, and it is not kept.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.kind
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<*>
        return when (kind) {
            0 -> (create(scope, continuation) as RefreshStateLambda).invokeSuspend(Result.success(Unit))
            else -> (create(scope, continuation) as RefreshStateLambda).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                val label = this.label
                // A label other than 0 or 1 means the block was resumed without being started, so
                // it fails.
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val repository = this.repository
                    // Example: with active profile 3 and loadedProfileId null or 5, the block
                    // calls loadProfile(3); with loadedProfileId 3 it returns Unit at once.
                    val profileId = (repository.profileManager.activeProfileId.value as Number).toInt()
                    val loadedProfileId = repository.loadedProfileId
                    // Reload only when the active profile differs from the one already loaded.
                    if (loadedProfileId == null || loadedProfileId != profileId) {
                        // The label is set before the call so that, if loadProfile suspends, the
                        // resumed invokeSuspend takes the label-1 branch instead of loading again.
                        this.label = 1
                        if ((CacheRepository::loadProfile as (Any?, Any?, Continuation<Any?>) -> Any?)(repository, profileId, this) === suspended) {
                            return suspended
                        }
                    }
                }
                return Unit
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val request = AddonRefreshRequest.INVALIDATED
                    // As in kind 0, the label moves to 1 before refresh, so a resume only checks
                    // the result.
                    this.label = 1
                    if ((CacheRepository::refresh as (Any?, Any?, Continuation<Any?>) -> Any?)(this.repository, request, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }
}
