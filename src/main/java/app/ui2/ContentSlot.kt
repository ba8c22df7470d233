/*
 * Implements the three-argument composable function type so a stored slot can be run later. Only
 * kind 0 does work, and neither the first argument nor the change mask is read. content must be a
 * q1.t_2, or the cast fails.
 */
package app.ui2

import androidx.compose.runtime.Composer

class ContentSlot(
    private val size: Float,
    private val kind: Int,
    private val content: Any?,
) : (Any?, Composer, Int) -> Unit {
    override fun invoke(
        first: Any?,
        composer: Composer,
        changed: Int,
    ) {
        when(kind) {
            0 -> {
                val slot = content as q1.t_2
                val measurePolicy = d0.v1_2.a(d0.i_2.a, w1.b_2.k, composer, 48)
                val composerImpl = composer as g1.k0_2
                val compositeKeyHash = composerImpl.T.hashCode()
                val localMap = composerImpl.l()
                val companion = w1.n_2.b
                val materialized = w1.a_2.c(composer, companion)
                val constructor = w2.i_2.b
                composerImpl.h0()
                // The flag S decides between calling k with the constructor and calling r0. The F
                // and y calls below run the same way after either branch.
                if (composerImpl.S) {
                    composerImpl.k(constructor)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                g1.h_2.F(composer, localMap, w2.i_2.e)
                g1.h_2.F(composer, compositeKeyHash, w2.i_2.g)
                g1.h_2.y(composer, w2.i_2.h)
                g1.h_2.F(composer, materialized, w2.i_2.d)
                d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(companion, size))
                // The slot runs with mask 0 only after every F and y call. h0 before and p(true)
                // after bracket all of the work for kind 0.
                slot.invoke(composer, 0)
                composerImpl.p(true)
            }
            // Every other kind stands in left-out ContentSlotPending.kt: CatalogKeyResolver.SlotContent is in
            // no file of the build.
            else -> TODO("ContentSlot kind $kind: see ContentSlotPending.kt")
        }
    }
}
