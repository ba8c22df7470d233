/*
 * A continuation frame for ContentStateCollector.emit: the saved fields keep emit's locals across
 * a suspension, and label records where emit resumes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.ixrivo

import app.sync.ContentStateCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation(
    val owner: ContentStateCollector,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label = 0
    var savedValue: Any? = null
    var savedState: Any? = null
    var savedItem: Any? = null
    var savedList: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting label's top bit lets emit tell this resumed frame from a fresh call, so it
        // continues at label.
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
