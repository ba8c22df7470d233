/*
 * Draws a dot whose x position is step out of steps across the canvas width and whose y is at half
 * the height, with a second circle, larger by scope.m0(1f), drawn behind it.
 */
package app.settings

class ShimmerDrawer(
    private val step: Int,
    private val steps: Int
) : (w2.l0_2) -> Unit {
    override fun invoke(scope: w2.l0_2) {
        scope.a()

        val dotRadius = scope.m0(6f)
        val canvas = scope.c
        // The size packs the width into the high 32 bits and the height into the low 32 bits.
        val trackWidth = Float.fromBits((canvas.d() shr 32).toInt())
        val trackHeight = Float.fromBits((canvas.d() and 0xffffffffL).toInt())
        // The centre stays dotRadius from each edge; for example width 100, radius 6 and step 1 of
        // 4 give 6 + 88 * 1 / 4 = 28.
        val sweepableWidth = trackWidth - (dotRadius * 2f)
        val dotX = dotRadius + (sweepableWidth * step / steps)
        val dotY = trackHeight / 2f

        val trailDotRadius = scope.m0(1f) + dotRadius
        val trailColor = d2.z_2.b(d2.z_2.b, 0.6f)
        // The centre is packed the same way the size was unpacked, with x in the high 32 bits.
        f2.d_2.t0(
            scope,
            trailColor,
            trailDotRadius,
            dotX.toRawBits().toLong() shl 32 or (dotY.toRawBits().toLong() and 0xffffffffL),
            null,
            120
        )

        // It is drawn second, so this dot lies on top of the larger circle.
        f2.d_2.t0(
            scope,
            d2.z_2.d,
            dotRadius,
            dotX.toRawBits().toLong() shl 32 or (dotY.toRawBits().toLong() and 0xffffffffL),
            null,
            120
        )
    }
}
