/*
 * Draws the body of a card or settings row in one of four styles chosen by kind, using text, the
 * enabled flag and the boolean held in toggleState. Kind 0 shows a settings item with fixed title
 * and caption strings, text as its value, and a remembered action built from toggleState. Kind 1
 * and every value other than 0 to 2 show a single padded Text whose color shifts with enabled and
 * toggleState. Kind 2 emits its own Box layout node around a Text. The whole body is skipped first
 * when the composer allows.
 */
package app.settings

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import bidi.TextDirections
import com.sysalin.tv.R
import font.Weights
import graphics.Color2
import layout.BoxHelper
import layout.BoxMeasurePolicies
import layout.CardScope
import material.Texts
import material.TypeScale
import material.TypographyLocal
import node.NodeSetters
import resources.StringResources
import runtime.ComposerImpl
import runtime.NodeUpdates
import runtime.RememberSentinel
import textstyle.TextStyleValue
import theme.AppColors
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import ui.Alignments
import ui.ModifierCompanion
import ui.ModifierMaterializer

/**
 * The text branches only read toggleState. In kind 0 it is handed to the action built for the row.
 */
class SettingsLambda(
    val text: String,
    val enabled: Boolean,
    val toggleState: MutableState<Boolean>,
    val kind: Int,
) : Function3<CardScope, Composer, Int, Unit> {

    /**
     * Sets the same fields as the primary constructor, with enabled and text given in the other
     * order.
     */
    constructor(enabled: Boolean, text: String, toggleState: MutableState<Boolean>, kind: Int) :
        this(text, enabled, toggleState, kind)

    /**
     * For example, changed = 16 makes the second shouldExecute argument false, while changed = 0
     * or 17 makes it true. The result decides between running a branch and calling skipToGroupEnd.
     */
    override fun invoke(scope: CardScope, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        // Only the lowest bit and the 0x11 mask of changed decide whether the content must run
        if (!composerImpl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            composerImpl.skipToGroupEnd()
            return
        }
        when (kind) {
            0 -> {
                val dv7LibdoviModeRowTitle =
                    StringResources.stringResource(R.string.dv7_libdovi_mode_row_title, composer)
                val dv7LibdoviModeCaption =
                    StringResources.stringResource(R.string.dv7_libdovi_mode_caption, composer)
                // Remembered without keys: the action is built on first composition, while the
                // slot holds EMPTY, and reused on every later pass.
                var listener = composerImpl.rememberedValue()
                if (listener === RememberSentinel.EMPTY) {
                    listener = SetFlagAction(28, toggleState)
                    composerImpl.updateRememberedValue(listener)
                }
                // The fetched title and caption come first and text third, and enabled is passed
                // through unchanged.
                SettingsRows.settingsItem(
                    dv7LibdoviModeRowTitle,
                    dv7LibdoviModeCaption,
                    text,
                    listener as Function0<*>,
                    null,
                    null,
                    enabled,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0.0f,
                    0L,
                    composer,
                    3072,
                    0,
                    16304,
                )
            }

            1 -> {
                val baseStyle = (composerImpl.consume(TypographyLocal.typography) as TypeScale).labelMedium
                val label = text
                // The label style copies labelMedium, with the text direction detected from the
                // label itself.
                val style = TextStyleValue.copyWithDefaults(
                    baseStyle, 0L, 0L, null, null, 0L, 0L, null, 0,
                    TextDirections.detectDirection(label), 0L, null, null, 16711679,
                )
                val color: Long
                // The secondary color is used only when enabled is false and the toggle is off.
                // For example, enabled = false with toggleState true still gets textPrimary.
                if (!enabled && !toggleState.value) {
                    composerImpl.startReplaceGroup(-448586305)
                    color = (composerImpl.consume(ColorsLocal.colors) as AppColors).textSecondary
                } else {
                    composerImpl.startReplaceGroup(-448587427)
                    color = (composerImpl.consume(ColorsLocal.colors) as AppColors).textPrimary
                }
                // The single end closes whichever replace group the branch opened.
                composerImpl.end(false)
                val horizontal = LayoutTokenDefaults.tokens.medium
                Texts.Text(
                    label,
                    BoxHelper.padding(ModifierCompanion.INSTANCE, horizontal, 10.0f),
                    color,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    style,
                    composer,
                    0,
                    0,
                    65528,
                )
            }

            2 -> {
                // The box modifier fills the width, passes 54 to heightIn and 18 to the padding
                // helper. It is materialized against the composer below and set on the node.
                val boxModifier = BoxHelper.paddingWithDefaults(
                    SizeKt.heightIn(SizeKt.fillMaxWidth(ModifierCompanion.INSTANCE, 1.0f), 54.0f, 0.0f, 2),
                    18.0f,
                    0.0f,
                    2,
                )
                val measurePolicy = BoxMeasurePolicies.measurePolicy(Alignments.contentAlignment, false)
                // The key hash, local map and materialized modifier are all read before the node
                // starts, then written to it by the setters.
                val keyHash = composerImpl.compoundKeyHash.hashCode()
                val localMap = composerImpl.currentCompositionLocalMap()
                val materialized = ModifierMaterializer.materialize(composer, boxModifier)
                val factory = NodeSetters.factory
                // Box layout node, emitted by hand
                composerImpl.startReusableNode()
                // While inserting, a new node is created from the factory. On recomposition the
                // existing node is reused instead.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdates.set(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                NodeUpdates.set(composer, localMap, NodeSetters.setCompositionLocalMap)
                NodeUpdates.set(composer, keyHash, NodeSetters.setCompositeKeyHash)
                NodeUpdates.applyDeferred(composer, NodeSetters.deferredKeyHash)
                NodeUpdates.set(composer, materialized, NodeSetters.setModifier)
                val bodyStyle = (composerImpl.consume(TypographyLocal.typography) as TypeScale).bodyLarge
                val focused = toggleState.value
                val selected = enabled
                val color: Long
                // The color is primary when the toggle is on or enabled is true, and secondary
                // only when both are false. The first two branches give the same color but keep
                // separate groups.
                if (focused) {
                    composerImpl.startReplaceGroup(363458289)
                    color = (composerImpl.consume(ColorsLocal.colors) as AppColors).textPrimary
                    composerImpl.end(false)
                } else if (selected) {
                    composerImpl.startReplaceGroup(363460273)
                    color = (composerImpl.consume(ColorsLocal.colors) as AppColors).textPrimary
                    composerImpl.end(false)
                } else {
                    composerImpl.startReplaceGroup(363462131)
                    color = (composerImpl.consume(ColorsLocal.colors) as AppColors).textSecondary
                    composerImpl.end(false)
                }
                // Enabled rows use the strong weight and others the normal weight, regardless of
                // the toggle.
                val weight = if (selected) Weights.strong else Weights.normal
                Texts.Text(
                    text,
                    null,
                    color,
                    0L,
                    weight,
                    null,
                    0L,
                    null,
                    0L,
                    2,
                    false,
                    1,
                    0,
                    null,
                    bodyStyle,
                    composer,
                    0,
                    3120,
                    55258,
                )
                // end(true) closes the Box node opened by startReusableNode, so the Text above
                // becomes its child. It must stay paired with that call.
                composerImpl.end(true)
            }

            else -> {
                val titleStyle = (composerImpl.consume(TypographyLocal.typography) as TypeScale).titleLarge
                val color: Long
                // Uses three alpha levels of textPrimary: full when the toggle is on, 0.92 when
                // only enabled is true, and 0.55 when neither is. The toggle is checked first, so
                // toggle on with enabled false still gives full alpha.
                if (toggleState.value) {
                    composerImpl.startReplaceGroup(1540890174)
                    color = (composerImpl.consume(ColorsLocal.colors) as AppColors).textPrimary
                    composerImpl.end(false)
                } else if (enabled) {
                    composerImpl.startReplaceGroup(1540892422)
                    color = Color2.copyAlpha((composerImpl.consume(ColorsLocal.colors) as AppColors).textPrimary, 0.92f)
                    composerImpl.end(false)
                } else {
                    composerImpl.startReplaceGroup(1540894790)
                    color = Color2.copyAlpha((composerImpl.consume(ColorsLocal.colors) as AppColors).textPrimary, 0.55f)
                    composerImpl.end(false)
                }
                // The small spacing token is used for both padding arguments.
                val spacing = LayoutTokenDefaults.tokens.small
                val padded = BoxHelper.padding(ModifierCompanion.INSTANCE, spacing, spacing)
                Texts.Text(
                    text,
                    padded,
                    color,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    titleStyle,
                    composer,
                    0,
                    0,
                    65528,
                )
            }
        }
    }
}
