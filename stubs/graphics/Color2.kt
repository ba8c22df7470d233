// Stand-in for androidx.compose.ui.graphics.Color under an invented name: a colour held as its packed value (bits
// 32..63 hold 0xAARRGGBB), with helpers on packed values.
package graphics

import androidx.compose.ui.graphics.Color

class Color2(val value: Long) {
    val color: Color get() = Color(value.toULong())

    companion object {
        @JvmField
        val Transparent: Long = Color.Transparent.value.toLong()

        /** [color] with its alpha replaced by [alpha]. */
        @JvmStatic
        fun withAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

        /** A packed value from a 0xAARRGGBB number. */
        @JvmStatic
        fun fromArgb(argb: Long): Long = Color(argb).value.toLong()

        @JvmStatic
        fun colorToString(color: Long): String = Color(color.toULong()).toString()

        /** The stability flag lowered data classes read before comparing colours; its value is not used. */
        @JvmField
        val stable: Int = 0

        /** [colorToString] and [stable] as app.theme.TextColors names them (which imports them as app.colors.Color2). */
        @JvmStatic
        fun format(color: Long): String = colorToString(color)
        @JvmField
        val stability: Int = stable
    }
}
