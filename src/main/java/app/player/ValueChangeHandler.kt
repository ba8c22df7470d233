/*
 * Turns a value from a settings control into a state update chosen by `mode`: it stores a toggle
 * or a value, or it rewrites one component of an HSV colour.
 */
package app.player

import androidx.compose.runtime.MutableState
// The settings colour picker holds this step as updateHsv.
import app.settings.updateHsv as setHsvComponent

// mode: 0 = enabled toggle, 1 = positioned value, 2 = hue, 3 = saturation, other = brightness
class ValueChangeHandler(
    val callback: ((Any?) -> Unit)?,
    val valueState: MutableState<Any?>,
    val enabledState: MutableState<Any?>,
    val mode: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (mode) {
            // Turning the toggle on resets `enabledState` to 0 and reports 0, so `callback` must
            // be non-null in this mode.
            0 -> {
                valueState.value = value
                if (value as Boolean) {
                    enabledState.value = 0
                    callback!!.invoke(0)
                }
            }
            1 -> {
                valueState.value = value
                // `enabledState` must hold a Boolean here; the value is stored either way but
                // forwarded only while enabled.
                if (enabledState.value as Boolean) {
                    callback?.invoke(value)
                }
            }
            // Hue passes through unscaled as component 0, so 200 becomes 200f.
            2 -> setHsvComponent(callback as (Int) -> Unit, valueState as MutableState<FloatArray>, enabledState as MutableState<Int>, 0, (value as Int).toFloat())
            // Saturation and brightness arrive as percentages and are divided by 100. For example,
            // 75 becomes 0.75f, written to component 1 here or component 2 in the branch below.
            3 -> setHsvComponent(callback as (Int) -> Unit, valueState as MutableState<FloatArray>, enabledState as MutableState<Int>, 1, (value as Int) / 100f)
            else -> setHsvComponent(callback as (Int) -> Unit, valueState as MutableState<FloatArray>, enabledState as MutableState<Int>, 2, (value as Int) / 100f)
        }
    }
}
