/*
 * Runs one preferences edit: when the primary flag is true and the secondary is not, it sets the
 * changed key and the shared BooleanRef; afterwards both flags are reset to false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

/**
 * Preferences edit: when only the primary flag was set, sets the changed flag and marks
 * [changed]; afterwards both flags are cleared.
 */
class FlagResetLambda(
    @JvmField val store: AuthSessionNoticeStore,
    @JvmField val changed: Ref.BooleanRef,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    @JvmField
    var value: Any? = null

    /**
     * Each call builds a new instance, so value stays separate between edits while store and
     * changed are shared.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val lambda = FlagResetLambda(store, changed, completion as Continuation<Any?>)
        lambda.value = value
        return lambda
    }

    override fun invoke(preferences: Any?, completion: Any?): Any? {
        return (create(preferences as v4.b_2, completion as Continuation<*>) as FlagResetLambda)
            .invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val preferences = value as v4.b_2
        result.getOrThrow()
        // Comparing with == true makes a missing or null entry count as false.
        val hadPrimary = preferences.b(store.primaryKey) == true
        val hadSecondary = preferences.b(store.secondaryKey) == true
        // For example, primary true and secondary false records a change, while both true leaves
        // changedKey untouched.
        if (hadPrimary && !hadSecondary) {
            preferences.e(store.changedKey, true)
            changed.element = true
        }
        preferences.e(store.primaryKey, false)
        preferences.e(store.secondaryKey, false)
        // The edit never suspends, so it completes in one call.
        return Unit
    }
}
