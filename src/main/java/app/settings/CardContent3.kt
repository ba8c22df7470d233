/*
 * Renders the body of one settings card as a ColumnScope lambda: an outer row holding an optional
 * leading icon, a text column, an optional description and a trailing arrow. The text column
 * stacks a title row, with an optional badge, above an optional subtitle. Spacings come from
 * LayoutTokenDefaults.tokens. The title, subtitle, description, badge and arrow colors and the
 * resource-based icon all take contentAlpha, so one value dims most of the card. Each layout node
 * is opened with the same sequence of composer calls and closed with p(true) in reverse order of
 * opening.
 */
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.theme.ColorScheme
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.SpacingTokens
import app.util2.AppUtils2

/**
 * Every input is held as a val, and the class is itself the (ColumnScope, Composer, Int) function,
 * so invoke reads the fields again on each call.
 */
class CardContent3(
    val iconResId: Int?,
    val iconSize: Float,
    val contentAlpha: Float,
    val iconPainter: j2.e_2?,
    val iconEnabled: Boolean,
    val description: String?,
    val descriptionColor: Long,
    val arrowPainter: j2.e_2?,
    val enabledState: MutableState<Boolean>,
    val subtitle: String?,
    val title: String?,
    val badgePainter: j2.e_2?,
    val badgeColor: Long,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(cardScope: ColumnScope, composer: Composer, changed: Int) {
        // shouldCompose is false only when the masked bits equal 16. For example, changed = 0x10
        // gives 16, so it is false, while changed = 0x11 gives 17 and changed = 0 gives 0, both
        // true.
        val shouldCompose = (changed and 0x11) != 16
        val composerImpl = composer as g1.k0_2
        // The low bit of changed and shouldCompose both go to U; a false result sends control to X
        // at the end, and nothing below runs.
        if (composerImpl.U(changed and 1, shouldCompose)) {
            val modifier = w1.n_2.b
            val rowModifier = androidx.compose.foundation.layout.b_2.i(
                androidx.compose.foundation.layout.b_2.f(modifier, 1.0f),
                62f,
                0.0f,
                2
            )
            // 18f is used both for the outer row's padding call and for the arrow's size, so
            // changing it moves both.
            val standardSize = 18f
            val spacing: SpacingTokens = LayoutTokenDefaults.tokens
            val md = spacing.md
            val sm = spacing.sm
            val paddedModifier = d0.b_2.v(rowModifier, standardSize, md)
            val horizontalArrangement = d0.i_2.a
            val centerVertically = w1.b_2.k

            // Outer row: optional leading icon, text column and trailing arrow.
            val rowPolicy = d0.v1_2.a(horizontalArrangement, centerVertically, composer, 48)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.l()
            val materializedRow = w1.a_2.c(composer, paddedModifier)
            val nodeConstructor = w2.i_2.b
            // All three layout nodes follow this sequence: h0, then k with the node constructor
            // when S is true or r0 otherwise, then measure policy, local map, key hash, apply step
            // and modifier in that order.
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor)
            } else {
                composerImpl.r0()
            }
            val setMeasurePolicy = w2.i_2.f
            g1.h_2.F(composer, rowPolicy, setMeasurePolicy)
            val setLocalMap = w2.i_2.e
            g1.h_2.F(composer, localMap, setLocalMap)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composer, keyHash, setKeyHash)
            val applyKeyHash = w2.i_2.h
            g1.h_2.y(composer, applyKeyHash)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, materializedRow, setModifier)

            // iconResId takes priority over iconPainter: with both set, only the resource icon is
            // drawn, and with neither, no icon and no sm spacer are emitted.
            val resId = iconResId
            val alpha = contentAlpha
            if (resId != null) {
                // Each branch pairs d0 with its own constant and a p(false), even the empty else,
                // so every path makes one balanced pair of calls.
                composerImpl.d0(-867109534)
                val size = iconSize
                x.m_2.c(
                    AppUtils2.iconPainter(resId, size, composer, 0, 0), null,
                    a2.j_2.a(androidx.compose.foundation.layout.b_2.n(modifier, size), alpha),
                    null, u2.l_2.b, 0.0f, null,
                    composer, 24632, 104
                )
                d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, sm))
                composerImpl.p(false)
            } else {
                val painter = iconPainter
                if (painter != null) {
                    composerImpl.d0(-866634769)
                    // enabledState is read here, only on this path, and passed with iconEnabled to
                    // settingsRowIcon; this icon gets no contentAlpha.
                    val enabled = enabledState.value
                    SettingsComponents.settingsRowIcon(painter, iconEnabled, enabled, composer, 0)
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, sm))
                    composerImpl.p(false)
                } else {
                    composerImpl.d0(-866455062)
                    composerImpl.p(false)
                }
            }

            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            val columnWeight = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)

            // Text column filling the remaining width.
            val columnPolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
            val columnKeyHash = composerImpl.T.hashCode()
            val columnLocalMap = composerImpl.l()
            val materializedColumn = w1.a_2.c(composer, columnWeight)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
            g1.h_2.F(composer, columnLocalMap, setLocalMap)
            // Here the key hash and apply step go through one m9.a5_2.y call, where the outer row
            // used separate F and y calls.
            m9.a5_2.y(columnKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g1.h_2.F(composer, materializedColumn, setModifier)

            // Title row with an optional badge.
            val titleRowPolicy = d0.v1_2.a(horizontalArrangement, centerVertically, composer, 48)
            val titleRowKeyHash = composerImpl.T.hashCode()
            val titleRowLocalMap = composerImpl.l()
            val materializedTitleRow = w1.a_2.c(composer, modifier)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, titleRowPolicy, setMeasurePolicy)
            g1.h_2.F(composer, titleRowLocalMap, setLocalMap)
            m9.a5_2.y(titleRowKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g1.h_2.F(composer, materializedTitleRow, setModifier)
            val typographyLocal = y5.j2_2.a
            val titleStyle = (composerImpl.j(typographyLocal) as y5.i2_2).j
            val colorsLocal = ColorsLocal.localColors
            // The title color is the scheme's textPrimary passed through d2.z_2.b with
            // contentAlpha, the same helper used for every tint in this card.
            val titleColor = d2.z_2.b((composerImpl.j(colorsLocal) as ColorScheme).textPrimary, alpha)
            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            val titleWeight = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), false)
            y5.h2_2.b(
                title, titleWeight, titleColor, 0L, null,
                null, 0L, null, 0L, 2,
                false, 1, 0, null, titleStyle, composer, 0, 3120, 55288
            )
            val badge = badgePainter
            // A badge adds an xs spacer and an icon sized sm, tinted with badgeColor at
            // contentAlpha; without a badge, the title fills the row alone.
            if (badge != null) {
                composerImpl.d0(-1170762277)
                d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, spacing.xs))
                val badgeTint = d2.z_2.b(badgeColor, alpha)
                y5.m0_2.b(
                    badge, null, androidx.compose.foundation.layout.b_2.n(modifier, sm), badgeTint,
                    composer, 48, 0
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-1170342320)
                composerImpl.p(false)
            }
            // This p(true) ends the title row and matches its h0; the next one ends the text
            // column and the last one ends the outer row.
            composerImpl.p(true)

            val subtitle: String? = this.subtitle
            // Null and blank subtitles are treated alike; for example, "  " is blank, so it emits
            // neither a spacer nor any text.
            if (subtitle == null || subtitle.isBlank()) {
                composerImpl.d0(-844321548)
                composerImpl.p(false)
            } else {
                composerImpl.d0(-844746310)
                d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.h(modifier, spacing.xxs))
                val subtitleStyle = (composerImpl.j(typographyLocal) as y5.i2_2).l
                val subtitleColor = d2.z_2.b((composerImpl.j(colorsLocal) as ColorScheme).textSecondary, alpha)
                y5.h2_2.b(
                    subtitle, null, subtitleColor, 0L, null, null,
                    0L, null, 0L, 2, false, 3, 0, null, subtitleStyle, composer,
                    0, 3120, 55290
                )
                composerImpl.p(false)
            }
            // This call closes the text column, so the description below sits in the outer row
            // between the column and the arrow, not under the subtitle.
            composerImpl.p(true)

            val description: String? = this.description
            if (description == null || description.isBlank()) {
                composerImpl.d0(-864458166)
                composerImpl.p(false)
            } else {
                // A non-blank description is preceded by a 10f spacer and colored with
                // descriptionColor rather than a scheme color.
                composerImpl.d0(-864869474)
                d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, 10f))
                val descriptionStyle = (composerImpl.j(typographyLocal) as y5.i2_2).m
                val descriptionTint = d2.z_2.b(descriptionColor, alpha)
                y5.h2_2.b(
                    description, androidx.compose.foundation.layout.b_2.s(modifier, 0.0f, 260f, 1),
                    descriptionTint, 0L, null, null, 0L,
                    null, 0L, 2, false, 1, 0, null, descriptionStyle,
                    composer, 48, 3120, 55288
                )
                composerImpl.p(false)
            }

            // The arrow is always emitted after a 10f spacer, tinted textTertiary at contentAlpha
            // and sized 18f, whatever the other inputs are.
            d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, 10f))
            val arrowTint = d2.z_2.b((composerImpl.j(colorsLocal) as ColorScheme).textTertiary, alpha)
            val arrowModifier = androidx.compose.foundation.layout.b_2.n(modifier, standardSize)
            y5.m0_2.b(arrowPainter, null, arrowModifier, arrowTint, composer, 432, 0)
            composerImpl.p(true)
        } else {
            // This branch is reached when U returns false, and none of the card's nodes are
            // emitted on this call.
            composerImpl.X()
        }
    }
}
