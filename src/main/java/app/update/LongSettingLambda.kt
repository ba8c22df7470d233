/*
 * A suspend lambda that, given a PrefEditor, writes one long either to the numberKey of a
 * ConfigKeys or to the channelId of a ContinueWatchingChannel. variant decides how companion is
 * cast, both in create and in invokeSuspend, so a companion of the other type fails with a
 * ClassCastException. invoke copies the lambda through create with the editor as target and runs
 * it straight away.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.update

import app.data.tvchannel.ContinueWatchingChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import v4.PrefEditor

/** Writes [value] to a long key held by [companion]; [variant] tells which type [companion] is. */
class LongSettingLambda(
    val variant: Int,
    val value: Long,
    val companion: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<PrefEditor, Continuation<Unit>, Any?> {
    override fun invoke(p1: PrefEditor, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as LongSettingLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any {
        val editor = target as PrefEditor
        when (variant) {
            0 -> editor.set((companion as ConfigKeys).numberKey, value)
            else -> editor.set((companion as ContinueWatchingChannel).channelId, value)
        }
        return Unit
    }

    var target: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(editor: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (variant) {
            // Only variant 0 is kept as it is; any other value is rebuilt as 1. For example, 5
            // becomes 1 and still reaches the else branch in invokeSuspend.
            0 -> LongSettingLambda(0, value, companion as ConfigKeys, completion as Continuation<Any?>).also { it.target = editor }
            else -> LongSettingLambda(1, value, companion as ContinueWatchingChannel, completion as Continuation<Any?>).also { it.target = editor }
        }
}
