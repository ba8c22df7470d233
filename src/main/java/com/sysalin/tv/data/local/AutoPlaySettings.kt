// SuspendLambda is internal to the Kotlin runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import v4.PreferencesEditor

/**
 * One class writes every boolean toggle. caseIndex picks the key and value is stored under it, so
 * an instance acts as a one-step edit block that takes a PreferencesEditor and a continuation.
 */
class AutoPlaySettings(val keys: PrivaViaSettingsDataStore, val value: Boolean, completion: Continuation<Any?>?, val caseIndex: Int) : SuspendLambda(2, completion), Function2<PreferencesEditor, Continuation<Any?>, Any?> {
    /**
     * This is set only through create, and invokeSuspend reads it. Calling invokeSuspend on an
     * instance not made by create throws UninitializedPropertyAccessException.
     */
    lateinit var editor: PreferencesEditor

    override fun create(editor: Any?, completion: Continuation<*>): Continuation<Unit> {
        // It builds a fresh instance with the same keys, value and caseIndex, so each run binds
        // its own editor and the receiver stays unchanged.
        return AutoPlaySettings(keys, value, completion as Continuation<Any?>, caseIndex).let { it.editor = editor as PreferencesEditor; it }
    }

    override fun invoke(p1: PreferencesEditor, p2: Continuation<Any?>): Any? {
        // It runs the body at once with a successful Unit result. invokeSuspend never suspends, so
        // this returns Unit.
        return (this.create(p1, p2) as AutoPlaySettings).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown before any key is written.
        result.getOrThrow()
        // Indexes do not follow key order: 1 writes seventhToggleKey and 7 writes fourthToggleKey.
        // Any index outside 0 to 8, negatives included, writes secondToggleKey.
        when (caseIndex) {
            0 -> editor.set(keys.firstToggleKey, value)
            1 -> editor.set(keys.seventhToggleKey, value)
            2 -> editor.set(keys.thirdToggleKey, value)
            3 -> editor.set(keys.fifthToggleKey, value)
            4 -> editor.set(keys.ninthToggleKey, value)
            5 -> editor.set(keys.eighthToggleKey, value)
            6 -> editor.set(keys.tenthToggleKey, value)
            7 -> editor.set(keys.fourthToggleKey, value)
            8 -> editor.set(keys.sixthToggleKey, value)
            else -> editor.set(keys.secondToggleKey, value)
        }
        return Unit
    }
}
