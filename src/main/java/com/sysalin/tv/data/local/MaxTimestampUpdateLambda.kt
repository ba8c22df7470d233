// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.sysalin.tv.data.local

import v4.PreferencesEditor

/**
 * kind 0 targets a LocalDao key, and any other kind targets a WatchedItemsPreferences key. Both store
 * max(stored, minimum), treating a missing value as 0.
 */
class MaxTimestampUpdateLambda(
    private val kind: Int,
    private val minimum: Long,
    private val target: Any,
    completion: kotlin.coroutines.Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    @org.jetbrains.annotations.Nullable
    public override fun create(@org.jetbrains.annotations.Nullable value: Any?, @org.jetbrains.annotations.NotNull
    completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<Unit> {
        // create builds a fresh lambda from kind, minimum and target and stores its first
        // argument, the editor, in scope. Each run therefore works on its own instance.
        val completion = completion as kotlin.coroutines.Continuation<Any?>
        // Any kind other than 0 becomes 1 in the copy, so later checks only need to separate 0
        // from the rest.
        when (kind) {
            0 -> {
                val dao = target as LocalDao
                val lambda = MaxTimestampUpdateLambda(0, minimum, dao, completion)
                lambda.scope = value
                return lambda
            }
            else -> {
                val source = target as WatchedItemsPreferences
                val lambda = MaxTimestampUpdateLambda(1, minimum, source, completion)
                lambda.scope = value
                return lambda
            }
        }
    }

    @org.jetbrains.annotations.Nullable
    public override fun invoke(@org.jetbrains.annotations.Nullable p1: Any?, @org.jetbrains.annotations.Nullable p2: Any?): Any? {
        when (kind) {
            // Both branches do the same thing: build a copy through create and run it at once with
            // a success result. The call finishes in one pass and returns Unit.
            0 -> return (create(p1, p2 as kotlin.coroutines.Continuation<Any?>) as MaxTimestampUpdateLambda).invokeSuspend(
                Result.success(Unit)
            )
        }
        return (create(p1, p2 as kotlin.coroutines.Continuation<Any?>) as MaxTimestampUpdateLambda).invokeSuspend(Result.success(Unit))
    }

    @org.jetbrains.annotations.Nullable
    public override fun invokeSuspend(@org.jetbrains.annotations.NotNull outcome: kotlin.Result<Any?>): Any? {
        // Keep the larger of the stored and the new timestamp.
        when (kind) {
            0 -> {
                val editor = scope as PreferencesEditor
                // getOrThrow rethrows a failed outcome before anything is read or written.
                outcome.getOrThrow()
                val dao = target as LocalDao
                // The key comes from the LocalDao passed as target.
                val stored = editor.read(dao.key)
                val previous = stored ?: 0L
                // With nothing stored and minimum 1700, this writes 1700. With 2000 stored it
                // writes 2000 again, so the value never drops through this lambda.
                editor.write(dao.key, kotlin.math.max(previous, minimum))
                return kotlin.Unit
            }
            else -> {
                val editor = scope as PreferencesEditor
                // A failed outcome is rethrown here before the editor is touched.
                outcome.getOrThrow()
                val source = target as WatchedItemsPreferences
                // The key comes from the WatchedItemsPreferences passed as target.
                val stored = editor.read(source.key)
                val previous = stored ?: 0L
                // Same rule as kind 0: with 500 stored and minimum 300, 500 stays.
                editor.write(source.key, kotlin.math.max(previous, minimum))
                return kotlin.Unit
            }
        }
    }

    /**
     * Holds the editor passed to create. It is null on the instance that create is called on.
     */
    @org.jetbrains.annotations.Nullable
    private var scope: Any? = null
}
