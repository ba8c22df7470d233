/*
 * Sends one watchlist change to Trakt as a suspend lambda whose one String argument is the
 * authorization. invoke calls create to make a fresh instance carrying the same repository and
 * request plus that argument, then starts it, so each call has its own label. invokeSuspend runs
 * in two steps: label 0 calls addToWatchlist or removeFromWatchlist on repository.traktApi with
 * the authorization, the request and this continuation, and label 1 resumes with the API call's
 * result, which it returns unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.sync

import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemsMutationRequestDto
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.jvm.internal.nullOutSpilledVariable
import kotlin.throwOnFailure

/**
 * Sends [request] to the Trakt watchlist: [kind] 0 adds the items, any other value removes them.
 */
class WatchlistMutationLambda(
    @JvmField val repository: LibraryRepository,
    @JvmField val request: TraktListItemsMutationRequestDto,
    continuation: Continuation<*>?,
    @JvmField val kind: Int,
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    @JvmField
    var label: Int = 0

    /**
     * Holds the String passed to invoke; invokeSuspend reads it into a local first and resets the
     * field before the API call.
     */
    @JvmField
    var authorization: Any? = null

    /**
     * Any kind other than 0 becomes 1 in the copy, so a lambda built with kind 7, for example,
     * still removes items and its copies carry kind 1.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (kind) {
            0 -> {
                val request = this.request
                val lambda = WatchlistMutationLambda(repository, request, completion, 0)
                lambda.authorization = value
                return lambda
            }
            else -> {
                val request = this.request
                val lambda = WatchlistMutationLambda(repository, request, completion, 1)
                lambda.authorization = value
                return lambda
            }
        }
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        val kind = this.kind
        // A first argument that is not a String fails here with ClassCastException before any
        // request is made.
        val value = first as String
        val continuation = second as Continuation<*>
        when (kind) {
            0 -> return (create(value, continuation) as WatchlistMutationLambda).invokeSuspend(Result.success(Unit))
            else -> return (create(value, continuation) as WatchlistMutationLambda).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                val authorization = this.authorization as String?
                val suspended = COROUTINE_SUSPENDED
                val label = this.label
                var outcome = result.value
                // Label 0 is the first run. Label 1 is a resume after the API call suspended: any
                // failure is rethrown, and otherwise result.value is returned as the response. Any
                // other label throws.
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val api = repository.traktApi
                    this.authorization = nullOutSpilledVariable(authorization)
                    // Label is set to 1 before the call so that a suspended request resumes
                    // through the label 1 path.
                    this.label = 1
                    // The reference is called with api as its receiver and this as its
                    // continuation, so outcome is either the response or COROUTINE_SUSPENDED, and
                    // either one is returned to the caller.
                    outcome = (TraktApi::addToWatchlist as (Any?, Any?, Any?, Continuation<Any?>) -> Any?)(api, authorization, request, this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                val authorization = this.authorization as String?
                val suspended = COROUTINE_SUSPENDED
                val label = this.label
                var outcome = result.value
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val api = repository.traktApi
                    this.authorization = nullOutSpilledVariable(authorization)
                    this.label = 1
                    outcome = (TraktApi::removeFromWatchlist as (Any?, Any?, Any?, Continuation<Any?>) -> Any?)(api, authorization, request, this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
