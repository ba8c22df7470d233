/*
 * Carries parseChapters' four argument slots, its result and resultLabel as fields that
 * parseChapters reads and writes across suspensions. invokeSuspend re-enters parseChapters with
 * null arguments and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.player

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of ChapterFetcher.parseChapters between resumptions.
class SuspendCallState(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var firstArg: Any? = null
    var secondArg: Any? = null
    var thirdArg: Any? = null
    var fourthArg: Any? = null
    var result: Any? = null
    var resultLabel: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing in Int.MIN_VALUE sets the top bit of resultLabel while keeping its lower bits.
        resultLabel = resultLabel or Int.MIN_VALUE
        return ChapterFetcher.parseChapters(null, null, this)
    }
}
