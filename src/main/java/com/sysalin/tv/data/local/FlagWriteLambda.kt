/*
 * A suspend block that writes boolean flags owned by a ThemeSettingsDataStore into a preferences
 * editor. invoke takes the editor and a continuation, uses create to build a fresh copy bound to
 * that editor, and runs the copy at once with a successful Unit result. Mode 0 sets primaryFlagKey
 * and, when the new value is false, also clears dependentFlagKey, so the dependent flag is not
 * left on after the primary is turned off. Mode 1 writes only dependentFlagKey.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.sysalin.tv.data.local

import v4.PreferencesEditor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class FlagWriteLambda(
    val owner: ThemeSettingsDataStore,
    val enabled: Boolean,
    continuation: Continuation<Any?>?,
    val mode: Int,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var editor: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val continuation = completion as Continuation<Any?>
        // Both branches build the same copy and differ only in the mode they pass, so each copy
        // keeps the block its source chose.
        when (mode) {
            0 -> {
                val lambda = FlagWriteLambda(owner, enabled, continuation, 0)
                lambda.editor = value
                return lambda
            }
            else -> {
                val lambda = FlagWriteLambda(owner, enabled, continuation, 1)
                lambda.editor = value
                return lambda
            }
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val preferences = o as PreferencesEditor
        val continuation = o1 as Continuation<*>
        return (create(preferences, continuation) as FlagWriteLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (mode) {
            0 -> {
                val ed = editor as PreferencesEditor
                // Rethrows any failure delivered on resume before the editor is touched.
                result.getOrThrow()
                ed.set(owner.primaryFlagKey, enabled)
                if (!enabled) {
                    ed.set(owner.dependentFlagKey, false)
                }
                return Unit
            }
            else -> {
                val ed = editor as PreferencesEditor
                result.getOrThrow()
                ed.set(owner.dependentFlagKey, enabled)
                return Unit
            }
        }
    }
}
