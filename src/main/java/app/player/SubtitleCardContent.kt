/*
 * Draws one subtitle option card as three nested layout nodes: a full-width outer node with
 * contentPadding and 9f, a weighted node with 6f spacing holding the label line, title and
 * optional meta, and a label node with the source label and an optional auto-synced badge. Each
 * node repeats the same setup sequence on the composer and is ended with composer.p(true) in
 * reverse order, after which the check icon is added to the outer node. The option's isSelected
 * flag drives the label, the badge and the icon.
 */
package app.player

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import app.privavia.IxrivoHelpers
import app.theme.AppColors
import app.theme.LocalAppColors
import theme.Spacing

/** Content of a subtitle option card: label row, title, optional meta line and a check icon when selected. */
class SubtitleCardContent(
    val option: SubtitleOption, val font: Long, val password: Long,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        val isSelected = option.isSelected
        // Worked case: p3 = 0x10 masks to 16, so shouldCompose is false; p3 = 0x11 masks to 17, so
        // it is true. When composer.U returns false, composer.X() runs in place of all the content
        // below.
        val shouldCompose = (p3 and 0x11) != 16
        val composer = p2 as g1.k0_2
        if (composer.U(p3 and 1, shouldCompose)) {
            val base = w1.n_2.b
            val modifier = d0.b_2.v(androidx.compose.foundation.layout.b_2.f(base, 1.0f), Spacing.contentPadding, 9f)
            val arrangement = d0.i_2.g
            val verticalAlignment = w1.b_2.k
            val rowPolicy = d0.v1_2.a(arrangement, verticalAlignment, p2, 54)
            val rowHash = composer.T.hashCode()
            val rowLocalMap = composer.l()
            val rowModifier = w1.a_2.c(p2, modifier)
            val factory = w2.i_2.b
            composer.h0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.r0()
            }
            val setMeasurePolicy = w2.i_2.f
            g1.h_2.F(p2, rowPolicy, setMeasurePolicy)
            val setLocalMap = w2.i_2.e
            g1.h_2.F(p2, rowLocalMap, setLocalMap)
            val setCompositeKeyHash = w2.i_2.g
            g1.h_2.F(p2, rowHash, setCompositeKeyHash)
            val reuseNode = w2.i_2.h
            g1.h_2.y(p2, reuseNode)
            val setModifier = w2.i_2.d
            g1.h_2.F(p2, rowModifier, setModifier)

            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            // Weight 1.0f is capped at Float.MAX_VALUE before use; the node that takes this
            // modifier is the one the title and meta go into.
            val weightModifier = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
            val spacing = 6f
            val columnPolicy = d0.y_2.a(d0.i_2.g(spacing), w1.b_2.m, p2, 6)
            val columnHash = composer.T.hashCode()
            val columnLocalMap = composer.l()
            val columnModifier = w1.a_2.c(p2, weightModifier)
            composer.h0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.r0()
            }
            g1.h_2.F(p2, columnPolicy, setMeasurePolicy)
            g1.h_2.F(p2, columnLocalMap, setLocalMap)
            // Here the hash and reuse steps go through one m9.a5_2.y call, with the same setters
            // the outer node passes through separate g1.h_2 calls.
            m9.a5_2.y(columnHash, p2, setCompositeKeyHash, p2, reuseNode)
            g1.h_2.F(p2, columnModifier, setModifier)

            val labelRowPolicy = d0.v1_2.a(d0.i_2.g(spacing), verticalAlignment, p2, 54)
            val labelRowHash = composer.T.hashCode()
            val labelRowLocalMap = composer.l()
            val labelRowModifier = w1.a_2.c(p2, base)
            composer.h0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.r0()
            }
            g1.h_2.F(p2, labelRowPolicy, setMeasurePolicy)
            g1.h_2.F(p2, labelRowLocalMap, setLocalMap)
            m9.a5_2.y(labelRowHash, p2, setCompositeKeyHash, p2, reuseNode)
            g1.h_2.F(p2, labelRowModifier, setModifier)

            SubtitleSwitcher.SourceLabel(option.sourceLabel, isSelected, p2, 0)
            val addonSyncState = option.addonSubtitle
            // Each branch opens composer.d0 with its own key, and the single composer.p(false)
            // after the if matches whichever ran; the composer.p(true) that follows ends the label
            // node.
            if (addonSyncState == null) {
                composer.d0(-623229087)
            } else {
                composer.d0(-623229086)
                // The auto-synced badge, IxrivoHelpers.AutoSyncedBadge (which this call names SyncIndicator).
                IxrivoHelpers.AutoSyncedBadge(addonSyncState.url, isSelected)
            }
            composer.p(false)
            composer.p(true)

            val labelText = option.title
            val typography = y5.j2_2.a
            val labelStyle = (composer.j(typography) as y5.i2_2).j
            y5.h2_2.b(labelText, null, font, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle, p2, 0, 0, 65530)
            val meta = option.meta
            // A blank meta such as only spaces is treated like null, so no meta text is emitted;
            // the meta text uses password where the title uses font.
            if (meta != null && !meta.isBlank()) {
                composer.d0(516381794)
                val metaStyle = (composer.j(typography) as y5.i2_2).l
                y5.h2_2.b(meta, null, password, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, metaStyle, p2, 0, 0, 65530)
                composer.p(false)
            } else {
                composer.d0(516571669)
                composer.p(false)
            }
            composer.p(true)

            // Runs after the weighted node has ended, so the icon is its sibling in the outer
            // node; its tint is the accent from LocalAppColors as a Long.
            if (isSelected) {
                composer.d0(1131913749)
                y5.m0_2.b(ya.j6_2.d(), null, null, composer.j(LocalAppColors).accent.value.toLong(), p2, 48, 4)
                composer.p(false)
            } else {
                composer.d0(1132119403)
                composer.p(false)
            }
            // Ends the outer node opened at the top.
            composer.p(true)
        } else {
            composer.X()
        }
    }
}
