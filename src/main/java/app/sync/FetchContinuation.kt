/*
 * Keeps AddonRepository.load's state across suspensions. On resume it stores the result, sets
 * labelState's sign bit and calls load again with null and itself.
 */
package app.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FetchContinuation(
    private val owner: AddonRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedKey: Any? = null
    var savedItem: String? = null
    var result: Any? = null
    var labelState: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        labelState = labelState or Int.MIN_VALUE
        return owner.load(null, this)
    }
}
