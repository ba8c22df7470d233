// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

/**
 * Edit block that receives a preferences editor. create copies the captured settings, key, value
 * and flag into a new instance and stores the editor in result. The body maps the key with
 * mapKeyFor and counts a missing entry as true. It writes the whole map back as JSON under
 * enabledMapKey, and sets changed, only when the stored value differs. For example, with no entry
 * and value true nothing is written. With value false, false is stored.
 */
class SetBooleanPreferenceLambda(
    val settings: AddonPreferences,
    val key: String,
    val value: Boolean,
    val changed: Ref.BooleanRef,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var result: Any? = null

    override fun invoke(editor: Any?, completion: Any?): Any? =
        (create(editor, completion as Continuation<*>) as SetBooleanPreferenceLambda).invokeSuspend(Result.success(Unit))

    override fun create(editor: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = SetBooleanPreferenceLambda(settings, key, value, changed, completion as Continuation<Any?>)
        lambda.result = editor
        return lambda
    }

    override fun invokeSuspend(outcome: Result<Any?>): Any? {
        val editor = this.result as v4.b_2
        outcome.getOrThrow()
        val map = AddonPreferences.readEnabledMap(settings, editor).toMutableMap()
        val key = settings.mapKeyFor(key)
        val current = map[key] ?: true
        if (current != value) {
            map[key] = value
            editor.e(settings.enabledMapKey, settings.mapAdapter.toJson(map))
            changed.element = true
        }
        return Unit
    }
}
