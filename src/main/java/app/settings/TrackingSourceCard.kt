/*
 * Composes one full-width settings card row: a weighted text column, then an element sized by
 * spacing.contentPadding, then a status indicator driven by enabled and highlighted. The column
 * holds a title row with the title and an optional logo, followed by an optional subtitle. The
 * weight field is paired with every text and icon color rather than used for layout. The
 * subtitle's line count grows when showLogo is set and expandedState is true.
 */
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function3
import theme.AppColorLocals
import theme.AppColors
import theme.SpacingDefaults

/**
 * Each instance captures everything one card needs; invoke reads only these fields plus the
 * typography, color and spacing locals.
 */
class TrackingSourceCard(
    @JvmField val enabled: Boolean,
    @JvmField val highlighted: Boolean,
    @JvmField val subtitle: String?,
    @JvmField val weight: Float,
    @JvmField val showLogo: Boolean,
    @JvmField val title: String,
    @JvmField val logo: j2.e_2?,
    @JvmField val accentColor: Long,
    @JvmField val expandedState: MutableState<Boolean>?,
) : Function3<ColumnScope, Composer, Int, Unit> {

    /**
     * Nodes are opened in the order row, column, title row, and the later p(true) calls come in
     * reverse order, so moving an emit call across one of them changes the node it belongs to.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        val shouldCompose = (changed and 0x11) != 16
        val forceFlag = changed and 1
        val composerImpl = composer as g1.k0_2
        // Everything below runs only when U(forceFlag, shouldCompose) returns true; otherwise X is
        // called.
        if (composerImpl.U(forceFlag, shouldCompose)) {
            val modifierCompanion = w1.n_2.b
            val fillWidth = androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1f)
            val spacing = SpacingDefaults.spacing
            // Row padding uses 18 and spacing.contentPadding, and the same contentPadding value
            // sizes the element emitted just before the status indicator.
            val rowModifier = d0.b_2.v(fillWidth, 18f, spacing.contentPadding)
            val horizontalArrangement = d0.i_2.g
            val verticalAlignment = w1.b_2.k
            val rowPolicy = d0.v1_2.a(horizontalArrangement, verticalAlignment, composer, 54)
            val rowKeyHash = java.lang.Long.hashCode(composerImpl.T)
            val rowLocals = composerImpl.l()
            val rowMaterialized = w1.a_2.c(composer, rowModifier)
            val nodeConstructor = w2.i_2.b
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor)
            } else {
                composerImpl.r0()
            }
            val setMeasurePolicy = w2.i_2.f
            g1.h_2.F(composer, rowPolicy, setMeasurePolicy)
            val setLocals = w2.i_2.e
            g1.h_2.F(composer, rowLocals, setLocals)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composer, rowKeyHash, setKeyHash)
            val applyKeyHash = w2.i_2.h
            g1.h_2.y(composer, applyKeyHash)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, rowMaterialized, setModifier)
            if (!(1f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            // Text column takes the remaining row width
            val columnWeight = d0.c1_2(1f.coerceAtMost(Float.MAX_VALUE), true)
            val columnPolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
            val columnKeyHash = java.lang.Long.hashCode(composerImpl.T)
            val columnLocals = composerImpl.l()
            val columnMaterialized = w1.a_2.c(composer, columnWeight)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
            g1.h_2.F(composer, columnLocals, setLocals)
            m9.a5_2.y(columnKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g1.h_2.F(composer, columnMaterialized, setModifier)
            val titleRowPolicy = d0.v1_2.a(d0.i_2.a, verticalAlignment, composer, 48)
            val titleRowKeyHash = java.lang.Long.hashCode(composerImpl.T)
            val titleRowLocals = composerImpl.l()
            val titleRowMaterialized = w1.a_2.c(composer, modifierCompanion)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, titleRowPolicy, setMeasurePolicy)
            g1.h_2.F(composer, titleRowLocals, setLocals)
            m9.a5_2.y(titleRowKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g1.h_2.F(composer, titleRowMaterialized, setModifier)
            val typographyLocal = y5.j2_2.a
            val titleStyle = (composerImpl.j(typographyLocal) as y5.i2_2).j
            val colorsLocal = AppColorLocals.LocalColors
            val primaryText = composerImpl.j(colorsLocal).textPrimary.value.toLong()
            // Here weight is not a layout weight. It is passed with each color (title, icon tint
            // and subtitle) to d2.z_2.b.
            val alpha = weight
            val titleColor = d2.z_2.b(primaryText, alpha)
            if (!(1f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            val titleWeight = d0.c1_2(1f.coerceAtMost(Float.MAX_VALUE), false)
            // The title gets its own d0.c1_2 built with false, unlike the column's true, and
            // shares the title row with the optional logo.
            y5.h2_2.b(title, titleWeight, titleColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, titleStyle, composer, 0, 3120, 55288)
            // With a logo, the title is followed by an element sized by spacing.iconGap and the
            // icon sized by spacing.iconSize, tinted with accentColor under the same weight.
            // Without one, the title stands alone.
            val icon = logo
            if (icon != null) {
                composerImpl.d0(1344972452)
                d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifierCompanion, spacing.iconGap))
                val iconTint = d2.z_2.b(accentColor, alpha)
                y5.m0_2.b(icon, null, androidx.compose.foundation.layout.b_2.n(modifierCompanion, spacing.iconSize), iconTint, composer, 48, 0)
                composerImpl.p(false)
            } else {
                composerImpl.d0(1345392409)
                composerImpl.p(false)
            }
            composerImpl.p(true)
            val subtitleText = subtitle
            // Null and blank subtitles are both skipped, so a subtitle of only spaces shows
            // nothing.
            if (subtitleText != null && !subtitleText.isBlank()) {
                composerImpl.d0(-1744058828)
                d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.h(modifierCompanion, spacing.subtitleGap))
                val subtitleStyle = (composerImpl.j(typographyLocal) as y5.i2_2).l
                // The argument after false is 8 only when showLogo and the expanded state are both
                // true, and 3 otherwise. Because && short-circuits, expandedState may be null
                // while showLogo is false, but a true showLogo with a null expandedState throws
                // NullPointerException.
                y5.h2_2.b(subtitleText, null, d2.z_2.b(composerImpl.j(colorsLocal).textSecondary.value.toLong(), alpha), 0L, null, null, 0L, null, 0L, 2, false,
                    if (showLogo && expandedState!!.value) 8 else 3, 0, null, subtitleStyle, composer, 0, 48, 55290)
                composerImpl.p(false)
            } else {
                composerImpl.d0(-1743588899)
                composerImpl.p(false)
            }
            composerImpl.p(true)
            d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifierCompanion, spacing.contentPadding))
            // The indicator comes last in the row, after the weighted column, and receives enabled
            // and highlighted unchanged.
            SettingsComponents.SettingsStatusIndicator(enabled, highlighted, composer, 0)
            composerImpl.p(true)
        } else {
            composerImpl.X()
        }
    }
}
