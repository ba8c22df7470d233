/*
 * Kind 0 passes elevation to two calls on a v0_2 receiver; any other kind scales the height of the
 * receiver's packed size and passes a ShadowPaint with that size to b.
 */
package app.ui.profile

import app.graphics.g_2
import app.ui2.ShadowPaint
import d2.v0_2
import d2.z_2
import io.sentry.util.h_2

class ElevationLambda(private val elevation: Float, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> with(arg as v0_2) {
                q(elevation)
                u(elevation)
                Unit
            }
            else -> with(arg as g_2) {
                // height is taken from the low 32 bits of the packed size
                val height = Float.fromBits((c.d() and 0xffffffffL).toInt()) * 0.22f
                // A height of zero or less, or NaN, leaves brush null.
                val brush = if (height > 0f) h_2.p(listOf(z_2(z_2.b(z_2.d, elevation)), z_2(z_2.k)), 0f, height, 8) else null
                val width = Float.fromBits((c.d() shr 32).toInt())
                // Width stays in the high 32 bits and the scaled height goes in the low 32, so 100
                // by 200 becomes 100 by 44.
                val size = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
                b(ShadowPaint(brush, size, 0))
            }
        }
    }
}
