/*
 * One suspending two-argument block class that serves five jobs chosen by kind. Kinds 0, 1 and 4
 * receive a v4.b_2 object and hand it the captured string under a store key, while kinds 2 and 3
 * receive a FetchResult and combine it with the string. invoke builds a fresh copy through create,
 * binding the first argument as the receiver, then runs invokeSuspend at once; no branch suspends,
 * so the result comes back directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ixrivo

import app.subtitle.CandidateLoaded
import app.subtitle.FetchResult
import com.sysalin.tv.data.local.DiscoverSelectionStore
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class PreferenceWriteLambda(
    @JvmField val kind: Int,
    @JvmField val value: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField var receiver: Any? = null

    /**
     * Copies kind and value into a new instance tied to the given completion and stores the
     * receiver for invokeSuspend to read; any kind above 3 becomes 4.
     */
    override fun create(receiver: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (kind) {
            0 -> {
                val lambda = PreferenceWriteLambda(0, value, completion as Continuation<Any?>)
                lambda.receiver = receiver
                return lambda as Continuation<Unit>
            }
            1 -> {
                val lambda = PreferenceWriteLambda(1, value, completion as Continuation<Any?>)
                lambda.receiver = receiver
                return lambda as Continuation<Unit>
            }
            2 -> {
                val lambda = PreferenceWriteLambda(2, value, completion as Continuation<Any?>)
                lambda.receiver = receiver
                return lambda as Continuation<Unit>
            }
            3 -> {
                val lambda = PreferenceWriteLambda(3, value, completion as Continuation<Any?>)
                lambda.receiver = receiver
                return lambda as Continuation<Unit>
            }
            else -> {
                val lambda = PreferenceWriteLambda(4, value, completion as Continuation<Any?>)
                lambda.receiver = receiver
                return lambda as Continuation<Unit>
            }
        }
    }

    /**
     * The first argument is cast to the type its kind expects, so a FetchResult passed to kind 0
     * fails with a ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> (create(p1 as v4.b_2, p2 as Continuation<*>) as PreferenceWriteLambda).invokeSuspend(Result.success(Unit))
            1 -> (create(p1 as v4.b_2, p2 as Continuation<*>) as PreferenceWriteLambda).invokeSuspend(Result.success(Unit))
            2 -> (create(p1 as FetchResult, p2 as Continuation<*>) as PreferenceWriteLambda).invokeSuspend(Result.success(Unit))
            3 -> (create(p1 as FetchResult, p2 as Continuation<*>) as PreferenceWriteLambda).invokeSuspend(Result.success(Unit))
            else -> (create(p1 as v4.b_2, p2 as Continuation<*>) as PreferenceWriteLambda).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Every branch calls getOrThrow first, so a failed start result is rethrown before any work is
     * done.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val kind = this.kind
        val value = this.value
        when (kind) {
            0 -> {
                val editor = this.receiver as v4.b_2
                result.getOrThrow()
                // e receives the snapshot key with the value, then d receives the playback key, in
                // that order.
                editor.e(IxrivoStore.SNAPSHOT_KEY, value)
                editor.d(IxrivoStore.PLAYBACK_KEY)
                return Unit
            }
            1 -> {
                val editor = this.receiver as v4.b_2
                result.getOrThrow()
                editor.e(IxrivoStore.PLAYBACK_KEY, value)
                return Unit
            }
            2 -> {
                val fetchResult = this.receiver as FetchResult
                result.getOrThrow()
                // Returns Pair(value, fetchResult), whereas kind 3 wraps the same two values in
                // CandidateLoaded.
                return value to fetchResult
            }
            3 -> {
                val fetchResult = this.receiver as FetchResult
                result.getOrThrow()
                return CandidateLoaded(value, fetchResult)
            }
            else -> {
                val editor = this.receiver as v4.b_2
                result.getOrThrow()
                // This key belongs to DiscoverSelectionStore rather than IxrivoStore.
                editor.e(DiscoverSelectionStore.selectedCatalogKey, value)
                return Unit
            }
        }
    }
}
