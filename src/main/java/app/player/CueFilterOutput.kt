/*
 * Sits in a Media3 text-output chain as a TextOutput that passes each cue update on to an inner
 * output. Kind 0 hands each update to its delegate first and only then gives the cue list to its
 * callback. Kind 1 must wrap another CueFilterOutput, and it swaps in the list from
 * CueTextFilter.filterCues whenever its callback says to. Both onCues overloads follow the same
 * rules.
 */
package app.player

import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.text.TextOutput
import app.dispatch.FunctionRefAdapter

/**
 * Wraps [delegate]: kind 0 forwards cues and then reports them to [callback];
 * kind 1 forwards filtered cues while the [callback] predicate returns true.
 */
class CueFilterOutput : TextOutput {
    val kind: Int
    val delegate: TextOutput
    /**
     * The callback is stored untyped and cast only when cues arrive, so a value of the wrong
     * function type fails then with ClassCastException, not at construction.
     */
    val callback: Function<*>

    constructor(delegate: TextOutput, onCuesShown: FunctionRefAdapter) {
        kind = 0
        this.delegate = delegate
        this.callback = onCuesShown
    }

    constructor(delegate: CueFilterOutput, enabled: SubtitleRectProvider) {
        kind = 1
        this.delegate = delegate
        this.callback = enabled
    }

    override fun onCues(group: CueGroup) {
        when (kind) {
            0 -> {
                delegate.onCues(group)
                val function = callback as (List<Cue>) -> Unit
                val cues = group.cues
                function(cues)
            }
            else -> {
                val innerOutput = delegate as CueFilterOutput
                if (!(callback as () -> Boolean)()) {
                    innerOutput.onCues(group)
                } else {
                    val emptyGroup = CueGroup.EMPTY_TIME_ZERO
                    val cuePattern: Regex = CueTextFilter.pattern
                    val cues = group.cues
                    val list = CueTextFilter.filterCues(cues)
                    val presentationTimeUs = group.presentationTimeUs
                    // The filtered list goes into a new CueGroup that keeps the incoming
                    // presentationTimeUs, so the timing of the update does not change.
                    innerOutput.onCues(CueGroup(list, presentationTimeUs))
                }
            }
        }
    }

    override fun onCues(list: List<Cue>) {
        when (kind) {
            0 -> {
                delegate.onCues(list)
                (callback as (List<Cue>) -> Unit)(list)
            }
            else -> (delegate as CueFilterOutput).onCues(
                if ((callback as () -> Boolean)()) CueTextFilter.filterCues(list) else list
            )
        }
    }
}
