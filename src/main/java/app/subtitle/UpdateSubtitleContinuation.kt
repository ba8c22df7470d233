/*
 * Keeps the state of a suspended Composables.updateSubtitle call, such as its track, cues,
 * timeline, language, label and settings. invokeSuspend records the resume result, sets the sign
 * bit of stateFlags and re-enters updateSubtitle with null arguments, false and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subtitle

import kotlin.coroutines.jvm.internal.ContinuationImpl

class UpdateSubtitleContinuation(
    private val loader: Composables,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var track: String? = null
    var entry: Any? = null
    var state: Any? = null
    var trimmed: Any? = null
    var cues: Any? = null
    var timeline: Any? = null
    var language: Any? = null
    var label: Any? = null
    var roleFlags: Any? = null
    var wpmHint: Any? = null
    var settings: Any? = null
    var result: Any? = null
    var stateFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateFlags = stateFlags or Integer.MIN_VALUE
        return loader.updateSubtitle(null, null, null, null, null, null, null, null, null, null, null, false, this)
    }
}
