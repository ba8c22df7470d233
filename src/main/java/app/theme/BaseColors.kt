package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Content colours the fixed palettes put on their accent: dark text for the light accents.
 */
object BaseColors {
    @JvmField
    val tint: Long = Color(0xFF141414).value.toLong()

    @JvmField
    val secondaryTint: Long = Color(0xFF2A2A2A).value.toLong()
}
