package app.ui2

class ContentSlot(
    private val size: Float,
    private val kind: Int,
    private val content: Any?,
) : (Any?, g1.n_2, Int) -> Unit {
    override fun invoke(
        first: Any?,
        composer: g1.n_2,
        changed: Int,
    ) {
        // kind 0 needs content to be q1.t_2; any other kind needs a String content and an Int?
        // first, or the casts throw.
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
                // Lays out the spacer sized by size before the slot content.
                d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(companion, size))
                slot.invoke(composer, 0)
                composerImpl.p(true)
            }
            else -> {
                val text = content as String
                val value = first as Int?
                var flags = changed
                // When bits 1 to 3 carry no state from the caller, they are filled in from value:
                // 4 if it changed, 2 if not.
                if ((flags and 6) == 0) {
                    flags = flags or (if ((composer as g1.k0_2).f(value)) 4 else 2)
                }
                // Skips only when the masked bits equal 18, meaning bit 0 clear with bits 1 and 4
                // set; every other mix runs the body.
                val shouldRun = (flags and 0x13) != 18
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(flags and 1, shouldRun)) {
                    CatalogKeyResolver.SlotContent(
                        androidx.compose.foundation.layout.b_2.h(w1.n_2.b, size),
                        text,
                        u2.l_2.b,
                        0f,
                        value,
                        composer,
                        flags shl 12 and 0xe000 or 0x180,
                        8,
                    )
                } else {
                    composerImpl.X()
                }
            }
        }
    }
}
