@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.update

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import v4.PrefEditor

/**
 * Writes [text] to a string key of [keys]. Variant 0 uses optionalTextKey, and any other value
 * uses textKey.
 */
class TextSettingLambda(
    val text: String?,
    val keys: ConfigKeys,
    completion: Continuation<Any?>?,
    val variant: Int
) : SuspendLambda(2, completion),
    Function2<PrefEditor, Continuation<Unit>, Any?> {
    override fun invoke(p1: PrefEditor, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as TextSettingLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any {
        val editor = target as PrefEditor
        // Only variant 0 removes the key on null. Other variants pass null straight to set.
        when (variant) {
            0 -> {
                // A null value removes the key instead of storing it.
                if (text == null) editor.remove(keys.optionalTextKey) else editor.set(keys.optionalTextKey, text)
            }
            else -> editor.set(keys.textKey, text)
        }
        return Unit
    }

    var target: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(editor: Any?, completion: Continuation<*>): Continuation<Unit> =
        TextSettingLambda(text, keys, completion as Continuation<Any?>, variant).also { it.target = editor }
}
