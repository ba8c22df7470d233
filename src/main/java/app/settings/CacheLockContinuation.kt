/*
 * Carries the suspended locals and step label of PlayerSettingsViewModel.adjustBufferForFlag, and
 * resumes it by calling that method again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.settings

import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation state for [PlayerSettingsViewModel.adjustBufferForFlag]. */
internal class CacheLockContinuation(
    val viewModel: PlayerSettingsViewModel,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var flag = false
    var savedValue: Any? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit on label while keeping the step number in the lower bits.
        label = label or Int.MIN_VALUE
        return viewModel.adjustBufferForFlag(false, this)
    }
}
