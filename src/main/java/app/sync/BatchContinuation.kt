/*
 * Keeps the local state of TraktHistorySync.addItems alive while that function is suspended, so it
 * can be re-entered where it stopped. When a suspension finishes, invokeSuspend records the
 * outcome, flags the label and calls addItems again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * State for addItems across suspension. It covers two nested loops, each with its own
 * saved iterator, plus four Int counters.
 */
class BatchContinuation(
    @JvmField val owner: TraktHistorySync,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField var firstInt: Int = 0
    @JvmField var secondInt: Int = 0
    @JvmField var thirdInt: Int = 0
    @JvmField var fourthInt: Int = 0
    @JvmField var collection: Collection<*>? = null
    @JvmField var savedFirst: Any? = null
    @JvmField var savedSecond: Any? = null
    @JvmField var outerIterator: Iterator<*>? = null
    @JvmField var savedThird: Any? = null
    @JvmField var savedFourth: Any? = null
    @JvmField var savedFifth: Any? = null
    @JvmField var innerIterator: Iterator<*>? = null
    @JvmField var savedSixth: Any? = null
    @JvmField var savedSeventh: Any? = null
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit keeps the resume point in the low bits of label while marking this
        // call as a resumption of the same frame.
        label = label or Int.MIN_VALUE
        return owner.addItems(0, null, this as Continuation<Any?>)
    }
}
