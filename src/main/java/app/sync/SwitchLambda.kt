/*
 * A single Function1 whose behaviour is chosen by caseIndex: each case casts the two captured
 * values to its own types and reads the invoke argument as a focus status, a color or credentials.
 * Cases 13 and 14 log a subtitle language or option row and run a callback when that row gains
 * focus. Case 15 sets the subtitle outline color and turns the outline on first if it is off. Case
 * 18 saves the auth store's metadata under a profile and publishes it.
 */
package app.sync

import android.util.Log
import app.player.SubtitleLanguageRailItem
import app.player.SubtitleOption
import focus.FocusStatusImpl
import java.io.Serializable
import app.player.SetSubtitleOutlineColor
import app.player.SubtitleOutlineEnabledEvent
import app.ixrivo.ActiveCredentials
import app.ixrivo.IxrivoAuthError
import app.ixrivo.IxrivoAuthStore
import com.sysalin.tv.data.local.SubtitleStyleSettings

class SwitchLambda(
    val firstArg: Any?,
    val secondArg: Any?,
    val caseIndex: Int,
) : Function1<Any?, Any?> {

    /**
     * The Serializable comes first in the parameter list but is stored as secondArg, so firstArg
     * keeps its meaning in both constructors.
     */
    constructor(serializable: Serializable, firstArg: Any?, caseIndex: Int) : this(firstArg, serializable, caseIndex)

    // The ScaleElement constructor (kind 29) and every kind but 13 to 15 and 18 stand in left-out SwitchLambdaPending.kt.

    override fun invoke(e: Any?): Any? = when (caseIndex) {
        13 -> run {
            val item = firstArg as SubtitleLanguageRailItem
            val onFocused = secondArg as Function0<*>
            // Only a gain of focus logs and runs the callback; a loss of focus does nothing and
            // returns Unit.
            if ((e as FocusStatusImpl).hasFocus()) {
                Log.d(
                    "SubtitleFocus",
                    "language_focused key=" + item.key +
                        " label=" + item.label,
                )
                onFocused.invoke()
            }
            Unit
        }
        14 -> run {
            val item = firstArg as SubtitleOption
            val onFocused = secondArg as Function0<*>
            if ((e as FocusStatusImpl).hasFocus()) {
                Log.d(
                    "SubtitleFocus",
                    "option_focused id=" + item.id +
                        " title=" + item.title +
                        " selected=" + item.isSelected,
                )
                onFocused.invoke()
            }
            Unit
        }
        15 -> run {
            val options = firstArg as SubtitleStyleSettings
            val onEvent = secondArg as Function1<Any?, Any?>
            val color = e as Int
            // With the outline off, a color sends SubtitleOutlineEnabledEvent(true) and then
            // SetSubtitleOutlineColor(color); with it on, only the color event is sent.
            if (!options.outlineEnabled) {
                onEvent.invoke(SubtitleOutlineEnabledEvent(true))
            }
            onEvent.invoke(SetSubtitleOutlineColor(color))
            Unit
        }
        18 -> run {
            val store = firstArg as IxrivoAuthStore
            val source = secondArg as IxrivoAuthError
            val credentials = e as ActiveCredentials
            var metadata = store.currentMetadata().copy()
            // Stores the metadata under the credentials' profile id before publishing it, with the
            // auth error as the source.
            store.saveMetadata(metadata, credentials.profileId)
            store.publishState(metadata, source)
            Unit
        }
        else -> TODO("SwitchLambda kind $caseIndex: see SwitchLambdaPending.kt")
    }
}
