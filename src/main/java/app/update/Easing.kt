@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.update

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import v4.PrefEditor

/**
 * Writes [easing] to a string key of [keys]. Variant 0 uses optionalTextKey, and any other value
 * uses textKey.
 */
class Easing(
    val easing: String?,
    val keys: ConfigKeys,
    completion: Continuation<Any?>?,
    val variant: Int
) : SuspendLambda(2, completion),
    Function2<PrefEditor, Continuation<Unit>, Any?> {
    override fun invoke(p1: PrefEditor, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as Easing).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any {
        val editor = target as PrefEditor
        val m = easing
        // Only variant 0 removes the key on null. Other variants pass null straight to set.
        when (variant) {
            0 -> {
                // A null value removes the key instead of storing it.
                if (m == null) editor.remove(keys.optionalTextKey) else editor.set(keys.optionalTextKey, m)
            }
            else -> editor.set(keys.textKey, m)
        }
        return Unit
    }

    var target: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(editor: Any?, completion: Continuation<*>): Continuation<Unit> =
        Easing(easing, keys, completion as Continuation<Any?>, variant).also { it.target = editor }
}
