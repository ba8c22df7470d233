/*
 * Wraps one callable that reads its untyped source and input according to mode, either choosing a
 * list entry from a float position or applying range and callback setup to a d0_2 receiver.
 */
package app.settings

import e3.a_2
import e3.b0_2
import e3.d0_2
import e3.i_2
import e3.m_2
import e3.z_2
import kotlin.math.roundToInt

// mode 0 maps a slider position to a list value; any other mode sets up the slider's semantics
class SliderIndexListener(val source: Any, val maxIndex: Int, val currentValue: Int, val callback: (Int) -> Unit, val mode: Int) :
    (Any?) -> Any?
{
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? = when (mode) {
        // The position rounds to the nearest index and is clamped to 0..maxIndex, so 2.6 picks
        // index 3 and -1 picks 0.
        0 -> (source as List<Number>).let { array ->
            val index = (input as Float).roundToInt().coerceIn(0, maxIndex)
            val newValue = array[index].toInt()
            // The callback fires only when the chosen value differs from currentValue.
            if (newValue != currentValue) callback(newValue)
        }
        else -> (source as String).let {
            (input as d0_2).apply {
                b0_2.e(this, it)
                a(z_2.c, i_2(maxIndex, 0f..currentValue.toFloat()))
                a(m_2.i, a_2(null, IndexChangeCallback(currentValue, 1, callback)))
            }
            Unit
        }
    }

}
