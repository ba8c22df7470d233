// Stand-in for Compose's Color.toArgb under an invented name (graphics.ColorConversions): a packed colour's 0xAARRGGBB.
package graphics

object ColorConversions {
    @JvmStatic
    fun toArgb(color: Long): Int = d2.i0_2.D(color)
}
