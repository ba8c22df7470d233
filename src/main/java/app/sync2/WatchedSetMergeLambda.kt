/*
 * Moves targetKeys from a pending journal into a removed set through the b_2 value passed in, in
 * one of two variants chosen by $type. Variant 0 uses the repository's progress keys, and every
 * other value uses the watched keys. create makes a fresh lambda per call and stores the incoming
 * argument in mutation, which invokeSuspend casts back. invokeSuspend never suspends and returns
 * Unit directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.sync2

import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.WatchedMutationKey
import kotlin.coroutines.Continuation
import v4.b_2

internal class WatchedSetMergeLambda(
    private val owner: WatchedItemsSyncRepository,
    private val targetKeys: Set<*>,
    completion: Continuation<Any?>?,
    private val `$type`: Int
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), Function2<b_2, Continuation<Any?>, Any?> {
    var mutation: Any? = null

    override fun invoke(
        p1: b_2,
        completion: Continuation<Any?>
    ): Any? = (create(p1, completion) as WatchedSetMergeLambda).invokeSuspend(Result.success(Unit))

    @Suppress("UNCHECKED_CAST")
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> = WatchedSetMergeLambda(owner, targetKeys, completion as Continuation<Any?>, `$type`).also { it.mutation = value }

    override fun invokeSuspend(result: Result<Any?>): Any? = when (`$type`) {
        0 -> {
            val mutation = mutation as b_2
            // Map minus a key set drops those entries. Each remaining entry is re-encoded as a
            // ProgressJournalEntry JSON string, and a non-String key throws ClassCastException.
            val remaining = owner.decodeProgress(mutation.b(owner.pendingProgressKey)) - targetKeys
            mutation.e(owner.pendingProgressKey, remaining.mapTo(mutableSetOf()) { owner.json.toJson(ProgressJournalEntry<WatchProgress>(it.value, it.key as String)) })
            // A null read counts as empty. The union collapses duplicates, so removed {a} plus
            // targets {a, b} gives {a, b}.
            val removedKeys = (mutation.b(owner.removedProgressKey) ?: emptySet()) + targetKeys
            mutation.f(owner.removedProgressKey, removedKeys)
            Unit
        }
        else -> {
            val mutation = mutation as b_2
            val items = owner.decodeWatched(mutation.b(owner.pendingWatchedKey)) - targetKeys
            mutation.e(owner.pendingWatchedKey, items.mapTo(mutableSetOf()) { owner.json.toJson(OptionLambda<WatchedMutationKey, WatchedItem>(it.key as WatchedMutationKey, it.value)) })
            // Unlike variant 0, the removed watched keys are decoded first and each key is
            // JSON-encoded again before being passed on.
            val deletedKeys = owner.decodeWatchedKeys(mutation.b(owner.removedWatchedKey)) + targetKeys
            mutation.f(owner.removedWatchedKey, deletedKeys.mapTo(mutableSetOf()) { owner.json.toJson(it) })
            Unit
        }
    }
}
