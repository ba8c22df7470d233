/*
 * Writes values reported by a single-argument callback into one shared MutableState, with
 * caseIndex choosing how each value is stored. Some cases store the argument itself, and
 * image-error cases store true. Focus cases either read the current flag from a BoolState or pass
 * it to ComposeHelpers.copyValue together with the state. Case 9 reads the state as a callback and
 * forwards the argument to it instead of writing.
 */
package app.dispatch

import androidx.compose.runtime.MutableState
import app.focus.BoolState
import app.focus.FocusState2
import app.player.SubtitleTextMetrics
import app.sync2.ComposeHelpers
import coil3.compose.AsyncImagePainter
import com.sysalin.tv.domain.model.MetaCastMember
import party.PartyMedia

/**
 * state is the one target all branches use. Most of them overwrite its value, while case 9
 * requires that it already holds a function accepting SubtitleTextMetrics?.
 */
class RemapStreamState(@JvmField val caseIndex: Int, @JvmField val state: MutableState<Any?>) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val asyncImagePainterState = p1 as AsyncImagePainter.State.Error
                // Only the arrival of an error matters here, and its details are dropped. The
                // state becomes true on any image load failure.
                state.value = true
            }
            // The nullable cast lets null through, which clears the stored media.
            1 -> state.value = p1 as PartyMedia?
            2 -> {
                val value = p1 as Int
                state.value = value
            }
            8 -> {
                val member = p1 as MetaCastMember
                state.value = member
            }
            9 -> {
                val metrics = p1 as SubtitleTextMetrics?
                @Suppress("UNCHECKED_CAST")
                val copy = state.value as ((SubtitleTextMetrics?) -> Unit)
                // The state is only read here, never written. If it holds anything other than a
                // function, the cast fails when the function is called.
                copy.invoke(metrics)
            }
            11 -> {
                val flag = p1 as Boolean
                state.value = flag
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
            21 -> {
                val flag = p1 as Boolean
                state.value = flag
            }
            3 -> {
                val fs = p1 as FocusState2
                // The FocusState2 argument must also be a BoolState, or this cast throws. The work
                // is delegated to copyValue along with the state.
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
            5 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
            10 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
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
            22 -> {
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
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
            4 -> {
                val fs = p1 as FocusState2
                val isFocused = (fs as BoolState).current()
                // Stores a snapshot of the focus flag taken at callback time.
                state.value = isFocused
            }
            6 -> {
                val fs = p1 as FocusState2
                val isFocused = (fs as BoolState).current()
                state.value = isFocused
            }
            7 -> {
                val fs = p1 as FocusState2
                val isFocused = (fs as BoolState).current()
                state.value = isFocused
            }
            24 -> {
                val fs = p1 as FocusState2
                val isFocused = (fs as BoolState).current()
                state.value = isFocused
            }
            25 -> {
                val fs = p1 as FocusState2
                val isFocused = (fs as BoolState).current()
                state.value = isFocused
            }
            // Cases 12, 20, 23 stand in left-out RemapStreamStatePending.kt: they need names that are not in the build.
            12, 20, 23 -> TODO("RemapStreamState case $caseIndex: see RemapStreamStatePending.kt")
            else -> {
                // Any case index not listed above is handled like the copyValue focus cases, so
                // the argument must again be a FocusState2 that is also a BoolState.
                val fs = p1 as FocusState2
                ComposeHelpers.copyValue(fs as BoolState, state)
            }
        }
    }

}
