/*
 * Keeps the suspend state of PlayerSettingsViewModel.adjustBuffer between resumptions:
 * invokeSuspend stores the result, sets the sign bit of label and re-enters adjustBuffer with this
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.settings

import kotlin.coroutines.jvm.internal.ContinuationImpl

class AdjustBufferContinuation(val owner: PlayerSettingsViewModel, completion: ContinuationImpl) : ContinuationImpl(completion) {
    var savedArg: Any? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return this.owner.adjustBuffer(this)
    }
}
