/*
 * Holds the suspended state of ContentStateCollector.emit between resumptions. invokeSuspend saves
 * the incoming result, flags label and calls emit again with this object, so emit can read label
 * and the saved fields to continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.ui.detail

import app.sync.ContentStateCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Suspension state of [ContentStateCollector.emit].
 */
class FlowEmitContinuation(
    val collector: ContentStateCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    /**
     * Set just before emit is re-entered.
     */
    var result: Any? = null
    /**
     * Records where emit resumes.
     */
    var label = 0
    var savedState1: Any? = null
    var savedState2: Any? = null
    var savedState3: Any? = null
    var savedState4: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumption, so emit continues from its saved label.
        this.label = this.label or Int.MIN_VALUE
        // emit gets null as its value, so the continuation itself must carry all of emit's state.
        return collector.emit(null, this)
    }
}
