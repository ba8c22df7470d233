/*
 * Resume point for SyncProcessor.process, keeping the label, the latest result, a SyncBatch slot
 * and four state slots. On resumption, invokeSuspend records the result, flags the label and
 * re-enters process with two null arguments and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ixrivo

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ProcessContinuation(
    @JvmField val processor: SyncProcessor,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    @JvmField var state0: Any? = null
    @JvmField var state1: Any? = null
    @JvmField var state2: Any? = null
    @JvmField var state3: Any? = null
    @JvmField var batch: SyncBatch? = null
    @JvmField var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells process that it is being resumed with this continuation.
        label = label or Int.MIN_VALUE
        return processor.process(null, null, this)
    }
}
