/*
 * Function object whose behavior depends on `scale`. With 0 it builds edge-fade brushes and hands
 * them to `EdgeFadeDrawer`. With any other value it writes a progress value and a scaled amount
 * into a layer.
 */
package app.ui2

class ShimmerDrawLambda(
    private val borderWidth: v.c_2,
    private val borderBrush: Float,
    private val scale: Int
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (scale) {
            0 -> {
                val drawScope = p0 as a2.g_2
                val size = drawScope.c.d()
                // The low 32 bits of the packed size hold the height as raw float bits.
                val height = Float.fromBits((size and 0xFFFFFFFFL).toInt())
                // A height of 500 gives a fade of 90, so the top brush spans 0 to 90 and the
                // bottom brush spans 410 to 500.
                val fadeHeight = height * 0.18f
                val brush = io.sentry.util.h_2.p(listOf(d2.z_2(d2.z_2.b), d2.z_2(d2.z_2.k)), 0.0f, fadeHeight, 8)
                val brush2 = io.sentry.util.h_2.p(listOf(d2.z_2(d2.z_2.k), d2.z_2(d2.z_2.b)), height - fadeHeight, height, 8)
                // Packed size: full width in the high bits, fade height in the low bits
                val fadeSize = (Float.fromBits((size shr 32).toInt()).toRawBits().toLong() shl 32) or
                    (fadeHeight.toRawBits().toLong() and 0xFFFFFFFFL)
                return drawScope.b(EdgeFadeDrawer(borderWidth, fadeHeight, borderBrush, brush, fadeSize, brush2))
            }
            else -> {
                val layer = p0 as d2.v0_2
                val progress = (borderWidth.d() as Number).toFloat()
                layer.b(progress)
                // A progress of 0.25 with `borderBrush` 40 passes 0.75 × 40 = 30.
                layer.G((1f - progress) * borderBrush)
                return Unit
            }
        }
    }
}
