/*
 * Single callback type that writes an incoming value into stateHolder, with kind, fixed at
 * construction, choosing the cast and conversion. Most kinds store the cast value. Image-loader
 * Success or Error states store true, and kind 7 stores whether a Float equals 1.0f. Kinds 21 and
 * 22 write only false, when focus is lost. The fallback branch reads stateHolder instead and
 * applies it to FocusProperties.canFocus.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import app.home.Focusable
import app.home.ItemStateEvent
import coil3.compose.AsyncImagePainter
import androidx.compose.ui.focus.FocusProperties
import focus.FocusState2

class StateSetter(
    private val kind: Int,
    private val stateHolder: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Kinds 0 to 6 differ only in the cast; a value of the wrong type throws
            // ClassCastException and is not stored.
            0 -> stateHolder.value = value as Int
            1 -> stateHolder.value = value as Int
            2 -> stateHolder.value = value as Int

            3 -> stateHolder.value = value as String
            4 -> stateHolder.value = value as String
            5 -> stateHolder.value = value as String
            6 -> stateHolder.value = value as String

            // Float -> Boolean
            7 -> stateHolder.value = (value as Float) == 1.0f

            9 -> stateHolder.value = value as Boolean
            10 -> { // Success -> true
                // The bare cast checks the state type and throws for any other state; the state's
                // own data is not stored.
                value as AsyncImagePainter.State.Success
                stateHolder.value = true
            }
            12 -> stateHolder.value = value as ItemStateEvent?
            13 -> stateHolder.value = value as Boolean
            14 -> stateHolder.value = value as String?

            15 -> stateHolder.value = value as Focusable

            // Error -> true
            17 -> {
                value as AsyncImagePainter.State.Error
                stateHolder.value = true
            }

            18 -> stateHolder.value = value as Boolean

            // Success -> true
            19 -> {
                value as AsyncImagePainter.State.Success
                stateHolder.value = true
            }

            // Error -> true
            20 -> {
                value as AsyncImagePainter.State.Error
                stateHolder.value = true
            }

            // FocusState isFocused false -> false
            21 -> {
                // A focused state leaves stateHolder as it was, so these kinds can clear the flag
                // but never set it.
                if (!(value as FocusState2).isFocused) {
                    stateHolder.value = false
                }
            }

            // same as 21
            22 -> {
                if (!(value as FocusState2).isFocused) {
                    stateHolder.value = false
                }
            }


            // Kinds 8, 11, 16, 23 and 24 stand in left-out StateSetterPending.kt: FocusState has no
            // boolValue, unit.LongValue is in no file, and ComposeHelpers.copyValue takes a BoolState.
            8, 11, 16, 23, 24 -> TODO("StateSetter kind $kind: see StateSetterPending.kt")

            // FocusPropertiesScope -> canFocus from stored state
            else -> {
                // stateHolder must already hold a Boolean; null or another type throws here.
                val focusScope = value as FocusProperties
                focusScope.canFocus = stateHolder.value as Boolean
            }
        }
    }
}
