/*
 * Composes one full-width row for a column, showing a swatch of colorArgb next to name in the body
 * text style and the theme's textPrimary color. ORing with 0xff000000 sets the alpha byte, so
 * 0x00336699 is drawn as 0xFF336699.
 */
package app.settings

import kotlin.jvm.functions.Function3
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import app.theme.AppColors
import app.theme.LocalAppColors

class ProviderColorCard(
    @JvmField val colorArgb: Int,
    @JvmField val name: String,
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // This is false only when bit 4 of changed is set and bit 0 is clear. For example, 16 and
        // 0x11 gives 16, so it is false, while 17 or 0 give true.
        val shouldCompose = (changed and 0x11) != 16
        val forceFlag = changed and 1
        val composerImpl = composer as g1.k0_2
        // The row and its children are emitted only when U(forceFlag, shouldCompose) returns true;
        // otherwise only X is called.
        if (composerImpl.U(forceFlag, shouldCompose)) {
            val modifierCompanion = w1.n_2.b
            val modifier = d0.b_2.v(androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1f), 10f, 12f)
            val rowPolicy = d0.v1_2.a(d0.i_2.g(8f), w1.b_2.k, composer, 54)
            val rowKeyHash = java.lang.Long.hashCode(composerImpl.T)
            val rowLocals = composerImpl.l()
            val materialized = w1.a_2.c(composer, modifier)
            val nodeConstructor = w2.i_2.b
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, rowPolicy, w2.i_2.f)
            g1.h_2.F(composer, rowLocals, w2.i_2.e)
            g1.h_2.F(composer, rowKeyHash, w2.i_2.g)
            g1.h_2.y(composer, w2.i_2.h)
            g1.h_2.F(composer, materialized, w2.i_2.d)
            // Opaque color swatch
            d0.q_2.a(x.m_2.g(androidx.compose.foundation.layout.b_2.n(modifierCompanion, 22f), d2.i0_2.c(0xff000000.toInt() or colorArgb), k0.g_2.a),
                composer, 0)
            val typographyLocal = y5.j2_2.a
            val bodyStyle = (composerImpl.j(typographyLocal) as y5.i2_2).n
            val textColor = composerImpl.j(LocalAppColors).textPrimary.value.toLong()
            y5.h2_2.b(name, null, textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 0, 0, 65530)
            composerImpl.p(true)
        } else {
            composerImpl.X()
        }
    }
}
