@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.detail

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import app.sync.SettingsMapper

/**
 * Continuation of [SettingsMapper.mapMetaState]: keeps the spilled locals,
 * the last result and the label, and re-enters the function on resume.
 */
class ResumeContinuation(
    private val target: SettingsMapper,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    @JvmField var L0: Any? = null
    @JvmField var L1: Any? = null
    @JvmField var L2: Any? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    /**
     * Re-enters mapMetaState with null as its first argument, so resuming relies on the fields
     * stored here.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit. The low 31 bits still hold the stored label.
        this.label = this.label or Int.MIN_VALUE
        return target.mapMetaState(null, this)
    }
}
