/*
 * Saves a suspended runLocked call on an AuthProvider, including the AccountScope and Mutex it
 * holds, and resumes by calling runLocked again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.privavia

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

internal class MutexAcquireContinuation(
    val owner: AuthProvider,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {
    var mutex: AccountScope? = null
    var lockHolder: Mutex? = null
    var attemptIndex: Int = 0
    var resultValue: Any? = null
    var stepIndex: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.resultValue = result
        // The sign bit goes into stepIndex, so the resume marker shares that field with the step
        // counter.
        this.stepIndex = stepIndex or Int.MIN_VALUE
        return owner.runLocked(null, this)
    }
}
