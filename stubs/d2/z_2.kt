// Stand-in for d2.z_2, the minified androidx.compose.ui.graphics.Color companion: b is black as a packed ARGB value.
package d2

object z_2 {
    @JvmField val b: Long = 0xFF000000L shl 32
}
