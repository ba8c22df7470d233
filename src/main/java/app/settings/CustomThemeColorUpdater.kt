/*
 * Takes a picked colour value and stores an updated copy of the custom theme colours, with either
 * the alpha held in alphaState or a fixed 1.
 */
package app.settings

import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.CustomThemeColors

internal class CustomThemeColorUpdater(
    private val useAlpha: Boolean,
    private val colorsState: MutableState<CustomThemeColors>,
    private val alphaState: MutableState<Any?>
) : (Int) -> Unit {
    override fun invoke(hex: Int) {
        // With useAlpha set, alphaState must hold a Number, and fractions are truncated, so 0.5
        // becomes 0.
        val currentAlpha = if (useAlpha) {
            (alphaState.value as Number).toInt()
        } else {
            1
        }
        val updated = colorsState.value.withColor(currentAlpha, hex)
        colorsState.value = updated
    }
}
