// Stand-in for ui.shapes.CardColors, an invented-package name of the lowered tv-material3 ButtonDefaults.colors
// (y5.f_2.b: six packed colours, the composer and the defaults mask).
package ui.shapes

import androidx.compose.runtime.Composer

object CardColors {
    @JvmStatic
    fun colors(
        containerColor: Long, contentColor: Long, focusedContainerColor: Long, focusedContentColor: Long,
        pressedContainerColor: Long, pressedContentColor: Long, composer: Composer, defaults: Int,
    ): y5.e_2 = y5.f_2.b(containerColor, contentColor, focusedContainerColor, focusedContentColor, pressedContainerColor,
        pressedContentColor, composer, defaults)
}

/** colors() called by the name alone. */
fun CardColors(
    containerColor: Long, contentColor: Long, focusedContainerColor: Long, focusedContentColor: Long,
    pressedContainerColor: Long, pressedContentColor: Long, composer: Composer, defaults: Int,
): y5.e_2 = CardColors.colors(containerColor, contentColor, focusedContainerColor, focusedContentColor, pressedContainerColor,
    pressedContentColor, composer, defaults)
