/*
 * Continuation state for AddonRepository.updateProgress: it keeps two arguments, a flag, the last
 * resume result and a step label, and each resume calls updateProgress again with this object.
 */
package app.sync

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ProgressUpdateContinuation(
    val owner: AddonRepository,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var firstArg: Any? = null
    var secondArg: Any? = null
    var flag: Boolean = false
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return this.owner.updateProgress(null, false, this)
    }
}
