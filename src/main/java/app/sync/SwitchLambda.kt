package app.sync

import android.util.Log
import app.player.SubtitleLanguageRailItem
import app.player.SubtitleOptionItem
import focus.FocusStatusImpl
import java.io.Serializable

/**
 * Dispatches on caseIndex. Each case casts firstArg, secondArg and the argument to fixed types, so
 * a wrong pairing throws ClassCastException when invoked.
 */
class SwitchLambda(
    val firstArg: Any?,
    val secondArg: Any?,
    val caseIndex: Int,
) : Function1<Any?, Any?> {

    /**
     * The argument order is swapped here: the Serializable becomes secondArg and firstArg stays
     * first.
     */
    constructor(serializable: Serializable, firstArg: Any?, caseIndex: Int) : this(firstArg, serializable, caseIndex)

    // The ScaleElement constructor (kind 29) and every kind but 13 and 14 stand in left-out SwitchLambdaPending.kt.

    override fun invoke(e: Any?): Any? = when (caseIndex) {
        13 -> run {
            val item = firstArg as SubtitleLanguageRailItem
            val onFocused = secondArg as Function0<*>
            // The callback runs on every event that reports focus, not on losing it.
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
            val item = firstArg as SubtitleOptionItem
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
        else -> TODO("SwitchLambda kind $caseIndex: see SwitchLambdaPending.kt")
    }
}
