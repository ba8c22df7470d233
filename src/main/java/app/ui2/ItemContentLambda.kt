/*
 * Composable content that fills shapes with the stored brush, chosen by kind. Kind 0 emits a
 * layout node holding a clipped 72f square and two gb.nj.m calls separated by spacers. Kind 1
 * calls gb.nj.o. Kind 2, and any other kind, draws one clipped 140f-wide box rounded by
 * RadiusDefaults. Each branch runs only when composer.U agrees, and otherwise calls composer.X.
 */
package app.ui2

import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import d2.m0_2
import app.list.items.c_2
import g1.k0_2

class ItemContentLambda(
    private val brush: m0_2,
    private val kind: Int,
        ) : (c_2, Int, Composer, Int) -> Unit {
    override fun invoke(
        p1: c_2,
        p2: Int,
        p3: Composer,
        p4: Int,
                ) {
        val composer = p3 as k0_2
        when (kind) {
            0 -> {
                // The first argument is bit 0 of p4. The second is false only when bits 0x81 equal
                // exactly 128; for example, p4 = 128 gives false and p4 = 129 gives true.
                if (composer.U(p4 and 1, p4 and 0x81 != 128)) {
                    val modifier = w1.n_2.b
                    val sizedModifier = b_2.q(modifier, 120f)
                    val measurePolicy = d0.y_2.a(d0.i_2.c, w1.b_2.n, composer, 48)
                    val compositeKey = composer.T.hashCode()
                    val locals = composer.l()
                    val materializedModifier = w1.a_2.c(composer, sizedModifier)
                    val nodeFactory = w2.i_2.b
                    // h0 opens the node, and S chooses between creating it with nodeFactory and
                    // reusing it through r0. The following h_2 calls store measurePolicy, locals,
                    // compositeKey and materializedModifier, and p(true) closes it, so opening and
                    // closing must stay paired.
                    composer.h0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.r0()
                    }
                    g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                    g1.h_2.F(composer, locals, w2.i_2.e)
                    g1.h_2.F(composer, compositeKey, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materializedModifier, w2.i_2.d)
                    // The square is drawn as a child inside the node opened above, before the node
                    // is closed.
                    val clippedModifier = a2.j_2.b(b_2.n(modifier, 72f), k0.g_2.a)
                    d0.q_2.a(x.m_2.f(clippedModifier, brush, null, 6), composer, 0)
                    // The same 10f value sets the first spacer's height and is passed to both
                    // gb.nj.m calls.
                    val spacing = 10f
                    d0.b_2.f(composer, b_2.h(modifier, spacing))
                    gb.nj.m(90, jb.SpacingDefaults.a.f, brush, spacing, composer, 3078)
                    d0.b_2.f(composer, b_2.h(modifier, 6f))
                    gb.nj.m(70, spacing, brush, spacing, composer, 3126)
                    composer.p(true)
                } else {
                    composer.X()
                }
            }

            1 -> {
                if (composer.U(p4 and 1, p4 and 0x81 != 128)) {
                    gb.nj.o(96, 36, brush, composer, 54)
                } else {
                    composer.X()
                }
            }

            else -> {
                // Handles kind 2 and any unlisted kind alike.
                if (composer.U(p4 and 1, p4 and 0x81 != 128)) {
                    d0.q_2.a(
                        x.m_2.f(
                            a2.j_2.b(
                                b_2.h(b_2.q(w1.n_2.b, 140f), jb.SpacingDefaults.a.k),
                                k0.g_2.b(jb.RadiusDefaults.a.e),
                            ),
                            brush,
                            null,
                            6,
                        ),
                        composer,
                        0,
                    )
                } else {
                    composer.X()
                }
            }
        }
    }
}
