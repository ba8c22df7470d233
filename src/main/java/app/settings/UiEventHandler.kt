package app.settings

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.layout.LayoutCoordinates
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Compose event callbacks grouped by [mode]: hex digit key input, tab bounds
 * tracking and resetting the focus target to the hero.
 */
class UiEventHandler(
    @JvmField val primaryState: MutableState<Any?>,
    @JvmField val secondaryState: MutableState<Any?>,
    @JvmField val mode: Int,
) : Function1<Any?, Any?> {
    /**
     * Each mode casts arg to the type its callback receives, so a handler built with the wrong
     * mode throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        return when (mode) {
            // Hex key handling
            0 -> {
                val event = (arg as androidx.compose.ui.input.key.KeyEvent).nativeKeyEvent
                // Modifier combinations are left unconsumed so shortcuts reach other handlers.
                if (event.isCtrlPressed || event.isAltPressed || event.isMetaPressed) return false
                // Lowercase input is accepted and stored as uppercase, so "a" enters "A".
                val unicodeChar = Character.toUpperCase(event.unicodeChar.toChar())
                when {
                    unicodeChar in "0123456789ABCDEF" -> {
                        // Both down and up events of a hex key are consumed, but only the down
                        // event appends, so one press adds one digit.
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            LayoutPreferenceDataStore.appendHexDigit(unicodeChar, primaryState, secondaryState)
                        }
                        true
                    }
                    event.keyCode == KeyEvent.KEYCODE_DEL -> {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            // A pending replace flag clears the whole text, otherwise the last digit goes
                            secondaryState.value = if (primaryState.value as Boolean) "" else (secondaryState.value as String).dropLast(1)
                            // Cleared after any delete, so the next delete removes a single digit.
                            primaryState.value = false
                        }
                        true
                    }
                    else -> false
                }
            }

            // Bounds of the tab relative to the stored container coordinates
            1 -> {
                // Until the container coordinates are stored, the tab bounds stay unchanged.
                val value = arg as LayoutCoordinates
                (primaryState.value as LayoutCoordinates?)?.let {
                    // With clipBounds false, parts of the tab clipped by its parents still count
                    // in the box.
                    secondaryState.value = it.localBoundingBoxOf(value, false)
                }
                Unit
            }

            // Reset the focus target to the hero
            else -> (arg as MetaPreview).run {
                primaryState.value = "hero"
                secondaryState.value = null
            }
        }
    }
}
