/*
 * Restores the locals of ComposeViewModelUtils.loadWithContext after a suspension; resuming stores
 * the result and re-enters that function with null arguments, so it must read everything from this
 * object.
 */
package app.fetch

import android.content.Context

import app.ui.ComposeViewModelUtils

import kotlin.coroutines.Continuation

/**
 * Continuation of [ComposeViewModelUtils.loadWithContext]; keeps its locals across a suspension.
 */
class ContextContinuation(completion: Continuation<Any?>?) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var result: Any? = null

    var state: Int = 0
    var first: Any? = null
    var androidContext: Context? = null
    override fun invokeSuspend(arg0: Result<Any?>): Any? {
        this.result = arg0
        // The sign bit marks this call as a resume rather than a first entry.
        this.state = this.state or Integer.MIN_VALUE
        return ComposeViewModelUtils.loadWithContext(null, null, this)
    }
}
