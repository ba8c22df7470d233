// Stand-in for androidx.tv.material3.ClickableSurfaceDefaults: builds the per-state styles of a clickable surface.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * Each function only records its arguments in a SurfaceStyle named for the kind of style, while
 * the library returns typed objects such as ClickableSurfaceColors.
 */
object ClickableSurfaceDefaults {
    fun shape(shape: Shape? = null, focusedShape: Shape? = shape, pressedShape: Shape? = shape, disabledShape: Shape? = shape,
              focusedDisabledShape: Shape? = shape): SurfaceStyle =
        SurfaceStyle("shape", listOf(shape, focusedShape, pressedShape, disabledShape, focusedDisabledShape))

    /**
     * The colours default to Color.Unspecified here, but the library takes its defaults from the
     * theme's colour scheme.
     */
    @Composable
    fun colors(containerColor: Color = Color.Unspecified, contentColor: Color = Color.Unspecified,
               focusedContainerColor: Color = containerColor, focusedContentColor: Color = contentColor,
               pressedContainerColor: Color = focusedContainerColor, pressedContentColor: Color = focusedContentColor,
               disabledContainerColor: Color = containerColor, disabledContentColor: Color = contentColor): SurfaceStyle =
        SurfaceStyle("colors", listOf(containerColor, contentColor, focusedContainerColor, focusedContentColor,
            pressedContainerColor, pressedContentColor, disabledContainerColor, disabledContentColor))

    fun scale(scale: Float = 1f, focusedScale: Float = 1.1f, pressedScale: Float = scale, disabledScale: Float = scale,
              focusedDisabledScale: Float = disabledScale): SurfaceStyle =
        SurfaceStyle("scale", listOf(scale, focusedScale, pressedScale, disabledScale, focusedDisabledScale))

    fun border(border: Border = Border.None, focusedBorder: Border = border, pressedBorder: Border = focusedBorder,
               disabledBorder: Border = border, focusedDisabledBorder: Border = disabledBorder): SurfaceStyle =
        SurfaceStyle("border", listOf(border, focusedBorder, pressedBorder, disabledBorder, focusedDisabledBorder))

    fun glow(glow: Glow = Glow.None, focusedGlow: Glow = glow, pressedGlow: Glow = glow): SurfaceStyle =
        SurfaceStyle("glow", listOf(glow, focusedGlow, pressedGlow))
}
