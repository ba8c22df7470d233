package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import b2.t_2

/**
 * Focus properties of a post-play button (kind 3: the trailer button): Up leads to [up] and Down to [down]. What
 * [state] and [focused] select no caller shows: they are not read.
 */
class FocusPropertiesHandler(
    private val up: FocusRequester,
    private val state: SkipMarkerState,
    private val down: FocusRequester,
    private val focused: MutableState<Boolean>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val properties = p1 as t_2
        properties.up = up
        properties.down = down
    }
}
