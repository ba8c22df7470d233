package app.player

import androidx.compose.runtime.MutableState
import b2.a0
import b2.t_2

/**
 * Focus properties of a post-play button (kind 3: the trailer button): Up leads to [up] and Down to [down]. What
 * [state] and [focused] select no caller shows: they are not read.
 */
class FocusPropertiesHandler(
    private val up: a0,
    private val state: SkipMarkerState,
    private val down: a0,
    private val focused: MutableState<Boolean>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val properties = p1 as t_2
        properties.up = up
        properties.down = down
    }
}
