/*
 * Carries fields for PickerLoader.load across suspension; resuming stores the result, flags
 * labelBits and re-enters load with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.detail

import androidx.compose.ui.focus.FocusRequester
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PickerLoadContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var labelBits: Int = 0
    var source: FocusRequester? = null
    var result: Any? = null
    var index: Int = 0
    var page: Int = 0
    var total: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // ORing with Int.MIN_VALUE sets only the top bit and keeps the lower label bits.
        labelBits = labelBits or Int.MIN_VALUE
        return PickerLoader.load(0, null, this)
    }
}
