/*
 * Draws the body of a stepper settings card as a composable lambda run in a ColumnScope: a padded
 * full-width column holding a header row and a control row. The header row nests a text column
 * with the title and optional subtitle, then shows valueText after CommonHelpersKt.formatValue.
 * The control row places a decrease StepButton, a rounded track whose filled part follows the
 * clamped fraction, and an increase StepButton. Every node is built with the same emit sequence,
 * and the setters, nodeFactory, base modifier and spacing tokens are read once at the top and
 * reused by all of them.
 */
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import app.util2.CommonHelpersKt
import app.async.AppHelpers
import app.theme.ColorScheme
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.RadiusDefaults
import app.sync2.ComposeHelpers

/**
 * alpha is applied to the title, subtitle, value and filled-track colors but not to the track
 * background; fraction sets the filled share and is clamped before use.
 */
class StepperCard(
    val valueText: String,
    val alpha: Float,
    val title: String,
    val subtitle: String?,
    val enabled: Boolean,
    val onDecrease: () -> Unit,
    val onStepFocus: () -> Unit,
    val onIncrease: () -> Unit,
    val fraction: Float,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        cardScope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // Rendering goes ahead unless the masked bits equal exactly 16: changed 16 masks to 16 and
        // goes to X(), while 17 masks to 17 and 0 masks to 0, and both of those render.
        val shouldRender = (changed and 0x11) != 16
        // All node work below reads S, T and l() through this cast reference, so a Composer of
        // another class fails here with ClassCastException.
        val composerImpl = composer as g1.k0_2
        if (composerImpl.U(changed and 1, shouldRender)) {
            val modifier = w1.n_2.b
            val fillWidth = b_2.f(modifier, 1.0f)
            val horizontalPadding = StepperCardTokens.horizontalPadding
            val spacing = LayoutTokenDefaults.tokens
            val contentSpacing = spacing.contentSpacing
            val trackHeight = spacing.trackHeight
            val paddedModifier = d0.b_2.v(fillWidth, horizontalPadding, contentSpacing)
            val verticalArrangement = d0.i_2.c
            val horizontalAlignment = w1.b_2.m
            val columnPolicy = d0.y_2.a(verticalArrangement, horizontalAlignment, composer, 0)
            val columnKeyHash = composerImpl.T.hashCode()
            val columnLocals = composerImpl.l()
            val columnModifier = w1.a_2.c(composer, paddedModifier)
            val nodeFactory = w2.i_2.b
            composerImpl.h0()
            // The S flag chooses between k(nodeFactory) and r0(); each node in this method makes
            // the same choice with the same factory.
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            // Setters run in a fixed order after each node starts: measure policy, locals, key
            // hash with its apply step, then modifier. The inner nodes hand setKeyHash and
            // applyKeyHash to ComposeHelpers.setCompositeKeyHash instead of making these two
            // separate calls.
            val setMeasurePolicy = w2.i_2.f
            g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
            val setLocals = w2.i_2.e
            g1.h_2.F(composer, columnLocals, setLocals)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composer, columnKeyHash, setKeyHash)
            val applyKeyHash = w2.i_2.h
            g1.h_2.y(composer, applyKeyHash)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, columnModifier, setModifier)

            // Header row: title and subtitle on the left, current value on the right
            val headerModifier = b_2.f(modifier, 1.0f)
            val rowArrangement = d0.i_2.a
            val centerVertically = w1.b_2.k
            val headerPolicy = d0.v1_2.a(rowArrangement, centerVertically, composer, 48)
            val headerKeyHash = composerImpl.T.hashCode()
            val headerLocals = composerImpl.l()
            val headerNodeModifier = w1.a_2.c(composer, headerModifier)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, headerPolicy, setMeasurePolicy)
            g1.h_2.F(composer, headerLocals, setLocals)
            ComposeHelpers.setCompositeKeyHash(headerKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g1.h_2.F(composer, headerNodeModifier, setModifier)
            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            val textWeight = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
            val textColumnPolicy = d0.y_2.a(verticalArrangement, horizontalAlignment, composer, 0)
            val textColumnKeyHash = composerImpl.T.hashCode()
            val textColumnLocals = composerImpl.l()
            val textColumnModifier = w1.a_2.c(composer, textWeight)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, textColumnPolicy, setMeasurePolicy)
            g1.h_2.F(composer, textColumnLocals, setLocals)
            ComposeHelpers.setCompositeKeyHash(textColumnKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g1.h_2.F(composer, textColumnModifier, setModifier)
            val localTypography = y5.j2_2.a
            val titleStyle = (composerImpl.j(localTypography) as y5.i2_2).j
            val localColors = ColorsLocal.local
            val titleColor = (composerImpl.j(localColors) as ColorScheme).textPrimary
            val contentAlpha = alpha
            val titleTint = d2.z_2.b(titleColor, contentAlpha)
            // The title, subtitle and value colors each go through d2.z_2.b with alpha, starting
            // from textPrimary, textSecondary and accent.
            y5.h2_2.b(title, null, titleTint, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, titleStyle, composer, 0, 3120, 55290)
            val subtitleText = subtitle
            // Both branches call d0 with their own key and then p(false), so that pairing holds
            // whether or not a subtitle is given. Only the non-null branch adds the spacer and the
            // second text.
            if (subtitleText != null) {
                composerImpl.d0(-42744962)
                d0.b_2.f(composer, b_2.h(modifier, spacing.subtitleSpacing))
                val subtitleStyle = (composerImpl.j(localTypography) as y5.i2_2).l
                y5.h2_2.b(
                    subtitleText, null, d2.z_2.b((composerImpl.j(localColors) as ColorScheme).textSecondary, contentAlpha),
                    0L, null, null, 0L, null, 0L, 2, false, 3, 0, null, subtitleStyle, composer, 0, 3120, 55290,
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-42285604)
                composerImpl.p(false)
            }
            // The five p(true) calls match the five h0 calls in reverse order. This one closes the
            // text column, so the value text that follows belongs to the header row beside it.
            composerImpl.p(true)
            d0.b_2.f(composer, b_2.q(modifier, contentSpacing))
            val formattedValue = CommonHelpersKt.formatValue(valueText)
            val valueStyle = (composerImpl.j(localTypography) as y5.i2_2).j
            y5.h2_2.b(
                formattedValue, null, d2.z_2.b((composerImpl.j(localColors) as ColorScheme).accent, contentAlpha),
                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, valueStyle, composer, 0, 0, 65530,
            )
            composerImpl.p(true)
            d0.b_2.f(composer, b_2.h(modifier, 10f))

            // Stepper row: decrease button, progress track, increase button
            val buttonArrangement = d0.i_2.g(contentSpacing)
            val buttonRowModifier = b_2.f(modifier, 1.0f)
            val buttonRowPolicy = d0.v1_2.a(buttonArrangement, centerVertically, composer, 48)
            val buttonRowKeyHash = composerImpl.T.hashCode()
            val buttonRowLocals = composerImpl.l()
            val buttonRowNodeModifier = w1.a_2.c(composer, buttonRowModifier)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, buttonRowPolicy, setMeasurePolicy)
            g1.h_2.F(composer, buttonRowLocals, setLocals)
            ComposeHelpers.setCompositeKeyHash(buttonRowKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g1.h_2.F(composer, buttonRowNodeModifier, setModifier)
            val decreaseIcon = z0.e_2.d()
            val decreaseLabel = AppHelpers.stringResource(com.sysalin.tv.R.string.cd_decrease, composer)
            val isEnabled = enabled
            val decreaseAction = onDecrease
            val focusAction = onStepFocus
            // Both buttons get the same isEnabled and onStepFocus; only the icon, label and action
            // differ.
            StepperControls.StepButton(decreaseIcon, decreaseLabel, isEnabled, decreaseAction, focusAction, composer, 0)
            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }

            // Track bar
            val trackModifier = b_2.h(d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true), trackHeight)
            // The track and its filled part use the same trackHeight and trackCorner, so the fill
            // keeps the track's shape.
            val trackCorner = RadiusDefaults.values.trackCorner
            val clippedTrack = a2.j_2.b(trackModifier, k0.g_2.b(trackCorner))
            val trackColor = (composerImpl.j(localColors) as ColorScheme).trackBackground
            val rectangleShape = d2.i0_2.b
            val trackBackground = x.m_2.g(clippedTrack, trackColor, rectangleShape)
            val boxPolicy = d0.q_2.d(w1.b_2.a, false)
            val boxKeyHash = composerImpl.T.hashCode()
            val boxLocals = composerImpl.l()
            val boxNodeModifier = w1.a_2.c(composer, trackBackground)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, boxPolicy, setMeasurePolicy)
            g1.h_2.F(composer, boxLocals, setLocals)
            ComposeHelpers.setCompositeKeyHash(boxKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g1.h_2.F(composer, boxNodeModifier, setModifier)

            // Filled track
            d0.q_2.a(
                x.m_2.g(
                    a2.j_2.b(b_2.h(b_2.f(modifier, fraction.coerceIn(0.0f, 1.0f)), trackHeight), k0.g_2.b(trackCorner)),
                    d2.z_2.b((composerImpl.j(localColors) as ColorScheme).accent, contentAlpha),
                    rectangleShape,
                ),
                composer,
                0,
            )
            // Closes the track box after its filled child. The fill's share is fraction clamped to
            // 0..1, so 1.4 draws as 1.0, -0.2 as 0 and 0.35 as 0.35.
            composerImpl.p(true)
            // Because the track box is closed first, the increase button follows the track in the
            // control row rather than sitting inside it.
            StepperControls.StepButton(
                CommonHelpersKt.increaseIcon(),
                AppHelpers.stringResource(com.sysalin.tv.R.string.cd_increase, composer),
                isEnabled,
                onIncrease,
                focusAction,
                composer,
                0,
            )
            // These last two calls close the control row and then the outer column, so no node is
            // left open when the method returns.
            composerImpl.p(true)
            composerImpl.p(true)
        } else {
            composerImpl.X()
        }
    }
}
