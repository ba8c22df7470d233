// SuspendLambda and PostgrestResult.postgrest are internal to their libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.sync2

import dd.b0_2
import io.github.jan.supabase.decode
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Calls a Postgrest RPC on the repository's client with payload. $type picks the RPC: 0 decodes
 * the delta cursor as a Long, and any other value returns the raw pull result.
 */
internal class WatchProgressRpcLambda(
    private val repository: WatchProgressSyncSource,
    private val payload: b0_2,
    completion: Continuation<Any?>,
    private val `$type`: Int
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {
    /**
     * A fresh copy is bound to each completion, so started is never shared between invocations.
     */
    override operator fun invoke(completion: Continuation<Any?>): Any? =
        (create(completion) as WatchProgressRpcLambda).invokeSuspend(Result.success(Unit))

    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>): Continuation<Unit> =
        WatchProgressRpcLambda(repository, payload, completion as Continuation<Any?>, `$type`)

    /**
     * startCoroutineUninterceptedOrReturn runs the block on the current thread with this lambda as
     * its completion. It returns either the value or the suspended marker.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A resume after the rpc suspended brings its result.
        if (started) return result.getOrThrow()
        // Set before the call, so that a resume returns the RPC result instead of sending the
        // request again.
        started = true
        return suspend {
            when (`$type`) {
                0 -> {
                    val rpc = repository.postgrest.rpc("sync_get_watch_progress_delta_cursor", payload)
                    rpc.postgrest.serializer.decode<Long>(rpc.data)
                }
                else -> {
                    repository.postgrest.rpc("sync_pull_watch_progress", payload)
                }
            }
        }.startCoroutineUninterceptedOrReturn(this)
    }

    private var started = false
}
