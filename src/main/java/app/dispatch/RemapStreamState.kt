package app.dispatch

import androidx.compose.runtime.MutableState
import app.focus.BoolState
import app.focus.FocusPropertiesScope
import app.focus.FocusState2
import app.player.StateFlags
import app.player.StreamUiKt
import app.player.SubtitleTextMetrics
import app.sync2.ComposeHelpers
import app.util2.ItemPayload
import coil3.compose.AsyncImagePainter
import com.sysalin.tv.domain.model.MetaCastMember
import party.PartyMedia

/**
 * One callback type shared by many call sites. caseIndex chooses what happens to the incoming
 * value and to state. Every branch casts p1, so passing the wrong type throws ClassCastException.
 */
class RemapStreamState(@JvmField val caseIndex: Int, @JvmField val state: MutableState<Any?>) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                // Only the fact that loading failed matters here. Any error state sets the flag to
                // true, whatever the error holds.
                val asyncImagePainterState = p1 as AsyncImagePainter.State.Error
                state.value = true
            }
            1 -> state.value = p1 as PartyMedia?
            2 -> {
                val value = p1 as Int
                state.value = value
            }
            3 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
            4 -> {
                val fs = p1 as FocusState2
                val isFocused = (fs as BoolState).isFocused()
                state.value = isFocused
            }
            5 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
            6 -> {
                val fs = p1 as FocusState2
                val isFocused = (fs as BoolState).isFocused()
                state.value = isFocused
            }
            7 -> {
                val fs = p1 as FocusState2
                val isFocused = (fs as BoolState).isFocused()
                state.value = isFocused
            }
            8 -> {
                val member = p1 as MetaCastMember
                state.value = member
            }
            9 -> {
                // In this branch state holds a callback rather than a value. The metrics, possibly
                // null, are forwarded to it, and state itself is left unchanged.
                val metrics = p1 as SubtitleTextMetrics?
                @Suppress("UNCHECKED_CAST")
                val copy = state.value as ((SubtitleTextMetrics?) -> Unit)
                copy.invoke(metrics)
            }
            10 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
            11 -> {
                val flag = p1 as Boolean
                state.value = flag
            }
            12 -> {
                val item = p1 as ItemPayload
                // Any item marks state as true. The item's contents are not stored.
                state.value = true
            }
            13 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
            14 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
            15 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
            16 -> {
                val metrics = p1 as SubtitleTextMetrics?
                state.value = metrics
            }
            17 -> {
                val metrics = p1 as SubtitleTextMetrics?
                state.value = metrics
            }
            18 -> {
                val asyncImagePainterState = p1 as AsyncImagePainter.State.Error
                state.value = true
            }
            19 -> {
                val flag = p1 as Boolean
                state.value = flag
            }
            20 -> {
                val fps = p1 as FocusPropertiesScope
                // Focus is allowed only while state's integer value is 0, so any other value
                // blocks focus.
                fps.setCanFocus(StreamUiKt.intValue(state) == 0)
            }
            21 -> {
                val flag = p1 as Boolean
                state.value = flag
            }
            22 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
            23 -> {
                val value = p1 as Int
                // A value of 1 leaves the flag as it is, and any other value sets it. This branch
                // never clears the flag, so once it is set it stays set.
                if (value != 1) {
                    StateFlags.setFlag(state, true)
                }
            }
            24 -> {
                val fs = p1 as FocusState2
                val isFocused = (fs as BoolState).isFocused()
                state.value = isFocused
            }
            25 -> {
                val fs = p1 as FocusState2
                val isFocused = (fs as BoolState).isFocused()
                state.value = isFocused
            }
            26 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
            27 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
            28 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
            else -> {
                // Every caseIndex above 28 ends up here and copies the focus state, just like the
                // explicit focus cases.
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
        }
    }

}
