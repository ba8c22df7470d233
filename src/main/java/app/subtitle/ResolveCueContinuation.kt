/*
 * Keeps the state of a suspended ElementReader.resolveCues call: loosely typed slots for cue,
 * timing, cursor and segment values, plus Long time fields and an index. invokeSuspend records the
 * resume result, sets the sign bit of stateFlags and re-enters resolveCues with null arguments and
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subtitle

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResolveCueContinuation(
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var cue: Any? = null
    var startMs: Any? = null
    var endMs: Any? = null
    var durationMs: Any? = null
    var key: Any? = null
    var pending: Any? = null
    var timeline: Any? = null
    var state: Any? = null
    var normalized: Any? = null
    var cursorState: Any? = null
    var context: Any? = null
    var cues: List<*>? = null
    var segment: Any? = null
    var offsetMs: Long = 0L
    var windowStartMs: Long = 0L
    var windowEndMs: Long = 0L
    var elapsedMs: Long = 0L
    var index = 0
    var result: Any? = null
    var stateFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateFlags = stateFlags or Integer.MIN_VALUE
        return ElementReader.resolveCues(null, null, this)
    }
}
