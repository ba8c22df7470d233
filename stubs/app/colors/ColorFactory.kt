// Stand-in for androidx.compose.ui.graphics.Color(Long) under an invented name: packs a 0xAARRGGBB value as a Color's bits.
package app.colors

import androidx.compose.ui.graphics.Color

object ColorFactory {
    @JvmStatic
    fun fromArgb(argb: Long): Long = Color(argb).value.toLong()
}
