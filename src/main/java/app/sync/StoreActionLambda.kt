@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.sync

import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.data.local.AuthQrPreferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Data store edit bodies chosen by [caseIndex]; each runs over the store's mutable preferences,
 * handed in as the first invoke argument. 12 marks the "app_onboarding" store's seen flag.
 */
@Suppress("UNCHECKED_CAST")
class StoreActionLambda(
    val caseIndex: Int,
    val store: Any?,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private var editor: MutablePreferences? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        StoreActionLambda(caseIndex, store, completion as Continuation<Any?>).also {
            it.editor = value as MutablePreferences
        } as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as StoreActionLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        when (caseIndex) {
            12 -> editor!![(store as AuthQrPreferences).flagKey] = true
            else -> throw IllegalStateException("no store action $caseIndex")
        }
        return Unit
    }
}
