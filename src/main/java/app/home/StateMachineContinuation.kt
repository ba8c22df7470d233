@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.home

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of the suspending [LabelBoxManager.execute]: holds the values it keeps
 * across suspension, the last result and the label.
 */
class StateMachineContinuation(
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    // Values kept across suspension points.
    @JvmField var emitSuspendTryCell: Any? = null
    @JvmField var getResultContinuationCell: Any? = null
    @JvmField var resumeBySuccessCell: Any? = null

    // Result of the last suspension.
    @JvmField var componentCell: Any? = null

    // Label of the state machine.
    @JvmField var resultCell: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // The raw result, failure included, is kept for execute to read after resuming.
        componentCell = result.value
        // The sign bit tells the resumed call that it continues an earlier invocation.
        this.resultCell = resultCell or Int.MIN_VALUE

        // Passing this continuation lets execute resume at the stored label instead of starting
        // over.
        return LabelBoxManager.execute(null, null, this)
    }
}
