/*
 * A hand-built suspend lambda that, given a PrefEditor, stores the boolean enabled under one key
 * of ConfigKeys. invoke first calls create to copy the lambda with the editor as target, then runs
 * invokeSuspend at once, which writes and returns Unit without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.update

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import v4.PrefEditor

/** Writes [enabled] to one of the boolean keys of [keys]; [variant] picks the key. */
class BoolSettingLambda(
    val keys: ConfigKeys,
    val enabled: Boolean,
    completion: Continuation<Any?>?,
    val variant: Int
) : SuspendLambda(2, completion),
    Function2<PrefEditor, Continuation<Unit>, Any?> {
    override fun invoke(p1: PrefEditor, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as BoolSettingLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any {
        val editor = target as PrefEditor
        when (variant) {
            // Variant 0 writes toggleKey and 1 writes switchKey; any other value, such as 2 or -1,
            // falls to enabledKey.
            0 -> editor.set(keys.toggleKey, enabled)
            1 -> editor.set(keys.switchKey, enabled)
            else -> editor.set(keys.enabledKey, enabled)
        }
        return Unit
    }

    /**
     * Only create sets this, and invokeSuspend casts it to PrefEditor, so a lambda not copied
     * through create fails there.
     */
    var target: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(editor: Any?, completion: Continuation<*>): Continuation<Unit> =
        BoolSettingLambda(keys, enabled, completion as Continuation<Any?>, variant).also { it.target = editor }
}
