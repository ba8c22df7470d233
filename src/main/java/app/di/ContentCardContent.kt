/*
 * Renders the inside of a card as a hand-written composable: a box node with semantics built from
 * label and selected, an icon centred in it, and an optional text label. invoke first uses the
 * changed bitmask to decide whether to compose or to skip. It then remembers the semantics lambda
 * in the composer's slots, emits the box node, sets its properties and draws its children. The
 * node and group start and end calls must stay balanced and in this order. Colours are read from
 * State objects, so a change in either colour recomposes this body.
 */
package app.di

import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.settings.AppUtils
import graphics.Color2
import graphics.TintStyle
import app.player.SemanticsLambda
import layout.BoxPolicies
import layout.BoxScopeImpl
import layout.CardScope
import layout.Paddings
import painting.Painter
import runtime.ComposerImpl
import runtime.NodeUpdater
import runtime.RememberSlots
import semantics.SemanticsModifiers
import text.TextAlignment
import theme.AppDimens
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer
import uinode.NodeOps

class ContentCardContent(
    val label: String,
    val selected: Boolean,
    val iconRes: Int?,
    val iconPainter: Painter,
    val tintStyle: TintStyle,
    val showLabel: Boolean,
    val iconColor: State<Color2>,
    val labelColor: State<Color2>,
) : Function3<CardScope, Composer, Int, Unit> {
    override fun invoke(scope: CardScope, composer: Composer, changed: Int) {
        // Bits 0 and 4 of changed decide whether the body may be skipped: changed 0x10 masks to
        // 16, so shouldRun is false; 0x11 masks to 17 and 0x01 masks to 1, so shouldRun is true.
        val shouldRun = (changed and 0x11) != 16
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(changed and 1, shouldRun)) {
            val base = EmptyModifier.INSTANCE
            val filled = b_2.d(base, 1.0F)
            // A bitwise or is used instead of ||, so both change checks always run in the same
            // order and each consumes its composer slot; short-circuiting would skip one check and
            // shift the slots.
            val invalid = composerImpl.changedValue(label) or composerImpl.changedFlag(selected)
            var semanticsBlock: Any? = composerImpl.rememberedValue()
            // The lambda is rebuilt only when label or selected changed or the slot is still empty
            // on first composition; otherwise the same instance is reused, so the semantics
            // modifier stays equal across recompositions.
            if (invalid || semanticsBlock === RememberSlots.EMPTY) {
                semanticsBlock = SemanticsLambda(label, selected, 5)
                composerImpl.updateRememberedValue(semanticsBlock)
            }
            @Suppress("UNCHECKED_CAST")
            val withSemantics = SemanticsModifiers.semantics(filled, false, semanticsBlock as Function1<Any?, Unit>)

            // Box node that hosts the icon and the optional label.
            val measurePolicy = BoxPolicies.measurePolicy(Alignments.TOP_START, false)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentLocalMap()
            val materialized = ModifierMaterializer.materialize(composer, withSemantics)
            val constructor = NodeOps.CONSTRUCTOR
            composerImpl.startReusableNode()
            // On first insertion a new node is built with NodeOps.CONSTRUCTOR; on recomposition
            // the existing node at this position is reused.
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            // Each set pushes one property onto the current node; they must follow node creation
            // and come before any child is emitted.
            NodeUpdater.set(composer, measurePolicy, NodeOps.SET_MEASURE_POLICY)
            NodeUpdater.set(composer, localMap, NodeOps.SET_LOCAL_MAP)
            NodeUpdater.set(composer, keyHash, NodeOps.SET_KEY_HASH)
            NodeUpdater.reconcile(composer, NodeOps.NODE_CHECK)
            NodeUpdater.set(composer, materialized, NodeOps.SET_MODIFIER)

            // Reading .value here subscribes this scope to iconColor, so a colour change triggers
            // recomposition.
            val tint = iconColor.value.packed
            val sized = b_2.n(base, AppDimens.INSTANCE.icons.size)
            val boxScope = BoxScopeImpl.INSTANCE
            val center = Alignments.CENTER
            val iconModifier = Paddings.padding(boxScope.align(sized, center), 13, 0.0F, 2)
            SidebarScreen.ItemIcon(iconRes, iconPainter, iconModifier, tint, tintStyle, composer, 0, 0)
            if (showLabel) {
                // Each branch opens a replace group with its own key, so toggling showLabel swaps
                // the group instead of matching the old slots; the empty else group must still be
                // opened and closed.
                composerImpl.startReplaceGroup(705392575)
                AppUtils.RenderSelectableText(
                    label,
                    labelColor.value.packed,
                    Paddings.paddingEdges(boxScope.align(base, center), 54, 0.0F, 14, 0.0F, 10),
                    null,
                    0L,
                    TextAlignment(5),
                    composer,
                    0,
                    24,
                )
                composerImpl.endGroup(false)
            } else {
                composerImpl.startReplaceGroup(705676380)
                composerImpl.endGroup(false)
            }
            // Closes the box node opened by startReusableNode; it must come after all children.
            composerImpl.endGroup(true)
        } else {
            // When the body is skipped, the previous output is kept and the composer jumps past
            // this group's slots.
            composerImpl.skipToGroupEnd()
        }
    }
}
