// Stand-in for androidx.compose.ui.graphics.Color: an ARGB colour packed in a ULong (bits 32..63 hold 0xAARRGGBB).
package androidx.compose.ui.graphics

@JvmInline
value class Color(val value: ULong) {
    val argb: Int get() = (value shr 32).toInt()
    val alpha: Float get() = ((argb ushr 24) and 0xFF) / 255f
    val red: Float get() = ((argb shr 16) and 0xFF) / 255f
    val green: Float get() = ((argb shr 8) and 0xFF) / 255f
    val blue: Float get() = (argb and 0xFF) / 255f

    fun copy(alpha: Float = this.alpha, red: Float = this.red, green: Float = this.green, blue: Float = this.blue): Color =
        Color(red, green, blue, alpha)

    operator fun component1() = red
    operator fun component2() = green
    operator fun component3() = blue
    operator fun component4() = alpha

    /**
     * Prints the hex ARGB value, unlike Compose, which lists the float components and the colour
     * space.
     */
    override fun toString(): String = "Color(#%08X)".format(argb)

    companion object {
        val Black = Color(0xFF000000)
        val DarkGray = Color(0xFF444444)
        val Gray = Color(0xFF888888)
        val LightGray = Color(0xFFCCCCCC)
        val White = Color(0xFFFFFFFF)
        val Red = Color(0xFFFF0000)
        val Green = Color(0xFF00FF00)
        val Blue = Color(0xFF0000FF)
        val Yellow = Color(0xFFFFFF00)
        val Cyan = Color(0xFF00FFFF)
        val Magenta = Color(0xFFFF00FF)
        val Transparent = Color(0x00000000)
        val Unspecified = Color(0x10uL)

        /** An sRGB colour from hue (0..360), saturation and value (0..1). */
        fun hsv(hue: Float, saturation: Float, value: Float, alpha: Float = 1f): Color {
            // A hue, saturation or value out of range is not checked here, unlike Compose, which
            // throws.
            fun channel(n: Int): Float {
                val k = (n + hue / 60f) % 6f
                return value - value * saturation * maxOf(0f, minOf(k, 4f - k, 1f))
            }
            return Color(channel(5), channel(3), channel(1), alpha)
        }

        /** An sRGB colour from hue (0..360), saturation and lightness (0..1). */
        fun hsl(hue: Float, saturation: Float, lightness: Float, alpha: Float = 1f): Color {
            // Out-of-range arguments are not checked here either, unlike Compose, which throws.
            val a = saturation * minOf(lightness, 1f - lightness)
            fun channel(n: Int): Float {
                val k = (n + hue / 30f) % 12f
                return lightness - a * maxOf(-1f, minOf(k - 3f, 9f - k, 1f))
            }
            return Color(channel(0), channel(8), channel(4), alpha)
        }
    }
}
