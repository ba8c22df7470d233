/*
 * Hands the stored brush to the draw scope's x0 call on every invocation.
 */
package app.catalog.prefetch

class DrawBehindFunction(@JvmField val brush: d2.m0_2, @JvmField val mode: Int) : kotlin.jvm.functions.Function1<f2.d_2, Unit> {
    override fun invoke(drawScope: f2.d_2) {
        drawScope.x0(brush)
    }
}
