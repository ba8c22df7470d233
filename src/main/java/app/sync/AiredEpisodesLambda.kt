/*
 * Loads aired episodes from a TraktProgressService as a list (kind 0) or a set (any other kind).
 * It returns the loader's value, its suspension marker, or an empty collection when the load
 * fails.
 */
package app.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

class AiredEpisodesLambda(
    private val kind: Int,
    private val owner: TraktProgressService,
    private val forceRefresh: Boolean,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind) {
            0 -> try {
                // On resumption the loader's outcome arrives as the result.
                if (label != 0) {
                    result.getOrThrow()
                } else {
                    // Forces a refresh when the caller asked for one or the owner's autoRefresh
                    // flag is set.
                    val effectiveForce = forceRefresh || owner.autoRefresh
                    // Set before the call so that a resumption reads the loader's outcome instead
                    // of loading again.
                    label = 1
                    TraktProgressService.loadAiredEpisodes(owner, effectiveForce, this)
                }
            } catch (t: Exception) {
                // Cancellation must still propagate; any other failure becomes an empty list.
                if (t is CancellationException) throw t
                emptyList<Any?>()
            }
            else -> try {
                if (label != 0) {
                    result.getOrThrow()
                } else {
                    val effectiveForce = forceRefresh || owner.autoRefreshSet
                    label = 1
                    owner.loadAiredSet(effectiveForce, this)
                }
            } catch (t: Exception) {
                if (t is CancellationException) throw t
                emptySet<Any?>()
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        AiredEpisodesLambda(kind, owner, forceRefresh, completion as Continuation<Any?>)

    /**
     * Builds a fresh instance for every call, so label starts at 0 and the load runs from the top.
     */
    override fun invoke(o: Any?, o1: Any?): Any? =
        (create(o, o1 as Continuation<Any?>) as AiredEpisodesLambda).invokeSuspend(Result.success(Unit))
}
