/*
 * Checks where CustomThemeColorUpdater writes a picked colour in the shared colour state, for each
 * value of its first argument.
 */
package app.settings

import androidx.compose.runtime.mutableStateOf
import com.sysalin.tv.domain.model.CustomThemeColors
import org.junit.Assert.assertEquals
import org.junit.Test

class CustomThemeColorUpdaterTest {
    @Test
    fun thePickedColourReplacesTheSelectedGradientStopOrTheSolidModesSecondStop() {
        val colors = mutableStateOf(CustomThemeColors(listOf(1, 2, 3)))
        val selected = mutableStateOf<Any?>(2)
        // With true, the selected index 2 is replaced, so [1, 2, 3] becomes [1, 2, 9].
        CustomThemeColorUpdater(true, colors, selected).invoke(9)
        assertEquals(listOf(1, 2, 9), colors.value.colors)
        // With false, index 1 is replaced whatever is selected, so 7 lands in the second slot.
        CustomThemeColorUpdater(false, colors, selected).invoke(7)
        assertEquals(listOf(1, 7, 9), colors.value.colors)
    }
}
