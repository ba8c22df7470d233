/*
 * Draws the body of a home layout card as a column: a full-width box 112 high with the preview for
 * layout, a 6f spacer, then a row with an optional check icon and the layout's label. The column,
 * box and row are built inline with the same sequence of calls, sharing one node factory and one
 * set of setters. selected goes to the preview, while showIcon and focused decide the label color.
 */
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.home.HomeLayoutPreviews
import app.theme.AppColors
import app.theme.LayoutTokenDefaults
import app.theme.iconSize
import app.theme.ThemeLocals
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.HomeLayout
import kotlin.Unit
import kotlin.jvm.functions.Function3

class HomeLayoutCard(
    val layout: HomeLayout,
    val selected: Boolean,
    val showIcon: Boolean,
    val focused: MutableState<Boolean>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        val composerImpl = composer as g1.k0_2
        // Mask 17 covers bits 0 and 4; the second argument is false only when bit 4 is set and bit
        // 0 clear, e.g. changed 16, and then only X runs.
        if (!composerImpl.U(changed and 1, (changed and 17) != 16)) {
            composerImpl.X()
            return
        }
        val modifier: Modifier = w1.n_2.b

        // Column holding the layout preview and the label row
        val columnModifier = d0.b_2.u(androidx.compose.foundation.layout.b_2.f(modifier, 1.0f), 10f)
        val columnPolicy = d0.y_2.a(d0.i_2.c, w1.b_2.n, composer, 48)
        // Each node repeats one order: hash of T, locals from l(), the materialized modifier, h0,
        // then k or r0, then the setters; the values read before h0 are the ones passed to the
        // setters.
        val columnHash = composerImpl.T.hashCode()
        val columnLocals = composerImpl.l()
        val columnMaterialized = w1.a_2.c(composer, columnModifier)
        val nodeFactory = w2.i_2.b
        composerImpl.h0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.r0()
        }
        // The setters and updateHash are read once here and reused for the box and the row, where
        // m9.a5_2.y takes the hash and updateHash in one call.
        val setMeasurePolicy = w2.i_2.f
        g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
        val setLocals = w2.i_2.e
        g1.h_2.F(composer, columnLocals, setLocals)
        val setHash = w2.i_2.g
        g1.h_2.F(composer, columnHash, setHash)
        val updateHash = w2.i_2.h
        g1.h_2.y(composer, updateHash)
        val setModifier = w2.i_2.d
        g1.h_2.F(composer, columnMaterialized, setModifier)

        // Box with the preview of the layout
        val boxModifier = androidx.compose.foundation.layout.b_2.h(
            androidx.compose.foundation.layout.b_2.f(modifier, 1.0f),
            112f
        )
        val boxPolicy = d0.q_2.d(w1.b_2.a, false)
        val boxHash = composerImpl.T.hashCode()
        val boxLocals = composerImpl.l()
        val boxMaterialized = w1.a_2.c(composer, boxModifier)
        composerImpl.h0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.r0()
        }
        g1.h_2.F(composer, boxPolicy, setMeasurePolicy)
        g1.h_2.F(composer, boxLocals, setLocals)
        m9.a5_2.y(boxHash, composer, setHash, composer, updateHash)
        g1.h_2.F(composer, boxMaterialized, setModifier)

        // Each layout draws its preview at full width with the selected flag, between d0 with its
        // own key and p(false); any other value reaches else and throws what n_2.n returns.
        when (layout) {
            HomeLayout.CLASSIC -> {
                composerImpl.d0(1379755649)
                HomeLayoutPreviews.ClassicLayoutPreview(
                    androidx.compose.foundation.layout.b_2.f(modifier, 1.0f),
                    0L, selected, composer, 6, 2
                )
                composerImpl.p(false)
            }
            HomeLayout.GRID -> {
                composerImpl.d0(1379761822)
                HomeLayoutPreviews.GridLayoutPreview(
                    androidx.compose.foundation.layout.b_2.f(modifier, 1.0f),
                    0L, selected, composer, 6, 2
                )
                composerImpl.p(false)
            }
            HomeLayout.MODERN -> {
                composerImpl.d0(1379767968)
                HomeLayoutPreviews.ModernLayoutPreview(
                    androidx.compose.foundation.layout.b_2.f(modifier, 1.0f),
                    0L, selected, composer, 6, 2
                )
                composerImpl.p(false)
            }
            else -> throw androidx.datastore.preferences.protobuf.n_2.n(composerImpl, 1379754253, false)
        }

        // One p(true) follows the box content and two follow the row content, so the three calls
        // match the three h0 calls in reverse order.
        composerImpl.p(true)
        // spacing is both the spacer height and the third padding value y gets for the icon.
        val spacing = 6f
        d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.h(modifier, spacing))

        // Row with the optional check icon and the layout name
        val rowPolicy = d0.v1_2.a(d0.i_2.e, w1.b_2.k, composer, 54)
        val rowHash = composerImpl.T.hashCode()
        val rowLocals = composerImpl.l()
        val rowMaterialized = w1.a_2.c(composer, modifier)
        composerImpl.h0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.r0()
        }
        g1.h_2.F(composer, rowPolicy, setMeasurePolicy)
        g1.h_2.F(composer, rowLocals, setLocals)
        m9.a5_2.y(rowHash, composer, setHash, composer, updateHash)
        g1.h_2.F(composer, rowMaterialized, setModifier)

        // Both branches call d0 with their own key and then p(false), so the call sequence has the
        // same shape whichever way showIcon goes; only the true branch draws the icon, tinted with
        // the accent color.
        if (showIcon) {
            composerImpl.d0(292516353)
            val icon = ya.j6_2.d()
            val tint = composerImpl.j(ThemeLocals.LocalColors).accent.value.toLong()
            y5.m0_2.b(
                icon,
                null,
                d0.b_2.y(
                    androidx.compose.foundation.layout.b_2.n(modifier, LayoutTokenDefaults.tokens.iconSize.value),
                    0.0f, 0.0f, spacing, 0.0f, 11
                ),
                tint,
                composer,
                48, 0
            )
            composerImpl.p(false)
        } else {
            composerImpl.d0(292867676)
            composerImpl.p(false)
        }

        val groupKey: Int
        val labelRes: Int
        // A second switch on layout picks a group key and a string resource for the label, e.g.
        // GRID gives 1810568938 and R.string.layout_grid, and hands both to m9.a5_2.h.
        when (layout) {
            HomeLayout.CLASSIC -> {
                groupKey = 1810566285
                labelRes = R.string.layout_classic
            }
            HomeLayout.GRID -> {
                groupKey = 1810568938
                labelRes = R.string.layout_grid
            }
            HomeLayout.MODERN -> {
                groupKey = 1810571564
                labelRes = R.string.layout_modern
            }
            else -> throw androidx.datastore.preferences.protobuf.n_2.n(composerImpl, 1810564549, false)
        }
        val label = m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false)
        val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).m

        // Highlight the label while the check icon is shown or the card is focused
        val textColor: Long
        // Only the case with both flags false uses textSecondary; each branch calls d0 with its
        // own key and both share the p(false) after them.
        if (!showIcon && !focused.value) {
            composerImpl.d0(1810579123)
            textColor = composerImpl.j(ThemeLocals.LocalColors).textSecondary.value.toLong()
        } else {
            composerImpl.d0(1810578001)
            textColor = composerImpl.j(ThemeLocals.LocalColors).textPrimary.value.toLong()
        }
        composerImpl.p(false)

        y5.h2_2.b(
            label, null, textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
            textStyle, composer, 0, 0, 65530
        )
        composerImpl.p(true)
        composerImpl.p(true)

        return
    }
}
