/*
 * Keeps the state of a suspended resolveTrack call on its owner ElementReader, including the
 * previous offset in milliseconds. invokeSuspend records the resume result, sets the sign bit of
 * stateFlags and re-enters owner.resolveTrack with null arguments, 0L and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subtitle

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResolveTrackContinuation(
    private val owner: ElementReader,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var track: String? = null
    var subtitle: Any? = null
    var state: CueSet? = null
    var time: CueTrack? = null
    var data: Any? = null
    var previousOffsetMs: Long = 0L
    var result: Any? = null
    var stateFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateFlags = stateFlags or Integer.MIN_VALUE
        return owner.resolveTrack(null, null, null, null, 0L, this)
    }
}
