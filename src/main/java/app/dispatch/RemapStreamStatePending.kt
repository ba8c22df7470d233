// Only a frame for cases of app.dispatch.RemapStreamState (RemapStreamState.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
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

internal fun RemapStreamState.invokePending(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            12 -> {
                val item = p1 as ItemPayload
                // Any item marks state as true. The item's contents are not stored.
                state.value = true
            }
            20 -> {
                val fps = p1 as FocusPropertiesScope
                // Focus is allowed only while state's integer value is 0, so any other value
                // blocks focus.
                fps.setCanFocus(StreamUiKt.intValue(state) == 0)
            }
            23 -> {
                val value = p1 as Int
                // A value of 1 leaves the flag as it is, and any other value sets it. This branch
                // never clears the flag, so once it is set it stays set.
                if (value != 1) {
                    StateFlags.setFlag(state, true)
                }
            }
        }
        return Unit
}
