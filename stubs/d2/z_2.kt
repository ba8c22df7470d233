// Stand-in for d2.z_2, the minified androidx.compose.ui.graphics.Color companion: b is black, d white and
// k transparent, as packed ARGB values.
package d2

object z_2 {
    @JvmField val b: Long = 0xFF000000L shl 32
    @JvmField val d: Long = 0xFFFFFFFFL shl 32
    @JvmField val k: Long = 0L
}
