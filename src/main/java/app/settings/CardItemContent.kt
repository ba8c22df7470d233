/*
 * Draws a row inside a ColumnScope: a text label, then a spacer, then a color swatch. The row's
 * layout node is built on the composer step by step. Its modifier, measure policy, key hash and
 * local map are worked out first. The node is then opened and each value is written through its
 * setter before any child is emitted. The label colour is the theme's textPrimary together with
 * alpha, and highlighted and color choose between a filled swatch and a transparent one with a
 * gradient in a nested box.
 */
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.ranges.coerceAtMost
import theme.AppColors
import theme.ColorLocals
import theme.DimensionTokens

class CardItemContent(
    val alpha: Float,
    val text: String,
    val highlighted: Boolean,
    val color: Long
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        cardScope: ColumnScope,
        composer: Composer,
        i: Int
    ) {
        val composerImpl = composer as g1.k0_2
        // Only bits 0 and 4 of i are tested: i = 16 gives (0, false), i = 17 gives (1, true) and i
        // = 0 gives (0, true); the else branch only calls X.
        if (composerImpl.U(i and 1, (i and 17) != 16)) {
            val modifier = w1.n_2.b
            val dimensions = DimensionTokens.standard
            // spacing is used twice, as the second padding value of the row and as the gap before
            // the swatch, so changing itemSpacing moves both.
            val spacing = dimensions.itemSpacing
            val borderWidth = dimensions.borderWidth
            val rowModifier = d0.b_2.v(
                androidx.compose.foundation.layout.b_2.i(
                    androidx.compose.foundation.layout.b_2.f(modifier, 1.0f),
                    62f,
                    0.0f,
                    2
                ),
                CardMetrics.horizontalPadding,
                spacing
            )
            val rowMeasurePolicy = d0.v1_2.a(d0.i_2.a, w1.b_2.k, composer, 48)
            val compoundKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.l()
            val materializedModifier = w1.a_2.c(composer, rowModifier)
            val constructor = w2.i_2.b
            // Row layout node
            composerImpl.h0()
            // Exactly one of k(constructor) and r0() runs, picked by S; the nested box below makes
            // the same choice with the same constructor.
            if (composerImpl.S) {
                composerImpl.k(constructor)
            } else {
                composerImpl.r0()
            }
            val setMeasurePolicy = w2.i_2.f
            // Setters go in a fixed order: measure policy, local map, key hash, the y call, then
            // modifier; the box repeats this order.
            g1.h_2.F(composer, rowMeasurePolicy, setMeasurePolicy)
            val setLocalMap = w2.i_2.e
            g1.h_2.F(composer, localMap, setLocalMap)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composer, compoundKeyHash, setKeyHash)
            val applyKeyHash = w2.i_2.h
            g1.h_2.y(composer, applyKeyHash)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, materializedModifier, setModifier)
            val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).j
            val localColors = ColorLocals.LocalAppColors
            val textColor = d2.z_2.b(composerImpl.j(localColors).textPrimary.value.toLong(), alpha)
            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            val modifier2 = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
            y5.h2_2.b(
                text, modifier2, textColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null,
                textStyle, composer, 0, 3120, 55288
            )
            d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, spacing))
            val rectangleShape = d2.i0_2.b
            // A highlighted card always takes the gradient branch, whatever color holds; an
            // unhighlighted one is filled only when d2.z_2.c(color) is non-zero.
            if (!highlighted && d2.z_2.c(color) != 0.0f) {
                // Solid color swatch
                composerImpl.d0(1392677141)
                val circleShape = k0.g_2.a
                d0.q_2.a(
                    x.m_2.j(
                        x.m_2.g(
                            a2.j_2.b(androidx.compose.foundation.layout.b_2.n(modifier, 28f), circleShape),
                            color,
                            rectangleShape
                        ),
                        borderWidth,
                        composerImpl.j(localColors).borderColor.value.toLong(),
                        circleShape
                    ),
                    composer,
                    0
                )
                composerImpl.p(false)
            } else {
                // Transparent swatch with a gradient overlay
                composerImpl.d0(1392088544)
                val circleShape = k0.g_2.a
                val clipped = a2.j_2.b(androidx.compose.foundation.layout.b_2.n(modifier, 28f), circleShape)
                val transparent = d2.z_2.c
                val swatchModifier = x.m_2.j(
                    x.m_2.g(clipped, transparent, rectangleShape),
                    borderWidth,
                    composerImpl.j(localColors).borderColor.value.toLong(),
                    circleShape
                )
                val measurePolicy = d0.q_2.d(w1.b_2.a, false)
                val boxKeyHash = composerImpl.T.hashCode()
                val boxLocalMap = composerImpl.l()
                val boxModifier = w1.a_2.c(composer, swatchModifier)
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(constructor)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, measurePolicy, setMeasurePolicy)
                g1.h_2.F(composer, boxLocalMap, setLocalMap)
                // This single call stands in for the row's separate key-hash F call and its y
                // call, and passes the same setKeyHash and applyKeyHash.
                m9.a5_2.y(boxKeyHash, composer, setKeyHash, composer, applyKeyHash)
                g1.h_2.F(composer, boxModifier, setModifier)
                val fillModifier = androidx.compose.foundation.layout.b_2.d(modifier, 1.0f)
                val edgeColor = d2.z_2.d
                // The stops run edge, transparent, edge, so both ends of the gradient share one
                // colour; each d2.z_2 is turned back into a Color from its a value.
                val colors = listOf(
                    d2.z_2(edgeColor),
                    d2.z_2(transparent),
                    d2.z_2(edgeColor)
                )
                d0.q_2.a(
                    x.m_2.f(fillModifier, d2.m0_2(0L, 9187343241974906880L, null, colors.map { androidx.compose.ui.graphics.Color(it.a.toULong()) }), null, 6),
                    composer,
                    6
                )
                // Closes the box node and then this branch's group, the reverse of the order in
                // which h0 and d0 opened them.
                composerImpl.p(true)
                composerImpl.p(false)
            }
            // Closes the row node after the label and whichever swatch branch ran.
            composerImpl.p(true)
        } else {
            composerImpl.X()
        }
    }
}
