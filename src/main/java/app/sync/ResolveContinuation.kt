/*
 * Keeps TraktProgressService.resolve's state across suspensions: a saved list, a shared IntRef
 * counter, the last result and a label. On resume it stores the result, sets labelState's sign bit
 * and calls resolve again with itself.
 */
package app.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class ResolveContinuation(
    private val owner: TraktProgressService,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedList: List<Any?>? = null
    var savedCounter: Ref.IntRef? = null
    var result: Any? = null
    var labelState: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        labelState = labelState or Int.MIN_VALUE
        return owner.resolve(this)
    }
}
