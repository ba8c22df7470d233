/*
 * Draws the content of a subtitle rail card: a padded, full-width row holding the item's label
 * and, when its count is positive, a spacer and a count badge. invoke either composes the row or
 * skips to the group end, depending on the change flags. The text size and focus flag given at
 * construction go to the label and the badge.
 */
package app.player

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function3
import kotlin.ranges.coerceAtMost
import layout.Arrangements
import layout.CardScope
import layout.LayoutBuilders
import layout.RowMeasurePolicies
import layout.RowWeightModifier
import material.Texts
import material.TypeScale
import material.TypographyLocals
import node.NodeSetters
import preconditions.Preconditions
import runtime.NodeUpdater
import runtime.SlotComposer
import runtime.SlotComposerImpl
import theme.Dimens
import ui.Alignments
import ui.ModifierComposition

/**
 * Holds the item, text size and focus flag used each time the card content is invoked.
 */
class SubtitleCueCard(
    val cue: SubtitleLanguageRailItem,
    val textSize: Long,
    val focused: Boolean
) : Function3<CardScope, SlotComposer?, Int, Unit> {
    override fun invoke(scope: CardScope, composer: SlotComposer?, changedFlags: Int) {
        // 0x11 keeps bits 0 and 4, and changed is false only for exactly 16: flags 0x10 give
        // false, while 0x11 or 0 give true.
        val changed = (changedFlags and 0x11) != 16
        val flags = changedFlags and 1
        val composerImpl = composer as SlotComposerImpl
        if (composerImpl.shouldExecute(flags, changed)) {
            val modifier = Modifier
            val rowModifier = LayoutBuilders.paddedBy(modifier.fillMaxWidth(1.0f), 10f, Dimens.DEFAULT.itemSpacing)
            val rowPolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangements.horizontalArrangement, Alignments.rowAlignment, composer, 54)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentLocalMap()
            val materialized = ModifierComposition.materialize(composer, rowModifier)
            val factory = NodeSetters.CONSTRUCTOR
            // Emit the row layout node, creating it when inserting and reusing it otherwise.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            // The measure policy, locals, key hash and modifier are written into the row node
            // right after it is created or reused.
            NodeUpdater.set(composer, rowPolicy, NodeSetters.SET_MEASURE_POLICY)
            NodeUpdater.set(composer, localMap, NodeSetters.SET_LOCAL_MAP)
            NodeUpdater.set(composer, keyHash, NodeSetters.SET_KEY_HASH)
            NodeUpdater.applyKeyHash(composer, NodeSetters.APPLY_KEY_HASH)
            NodeUpdater.set(composer, materialized, NodeSetters.SET_MODIFIER)
            val label = cue.label
            val count = cue.count
            val typographyLocal = TypographyLocals.localTypography
            val style = (composer.consume(typographyLocal) as TypeScale).textStyle
            // Guards the label weight of 1.0 before RowWeightModifier is built; a weight of zero
            // or less would throw IllegalArgumentException.
            if (!(1.0f > 0.0)) {
                Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
            }
            // The label takes weight 1.0 in the row and uses the constructor's text size with the
            // typography's text style.
            Texts.text(
                label, RowWeightModifier(1.0f.coerceAtMost(Float.MAX_VALUE), false), textSize, 0L, null, null, 0L, null,
                0L, 2, false, 1, 0, null, style, composer, 0, 3120, 55288
            )
            // A count of zero or less shows no badge but still opens and closes an empty group
            // with its own key, so both branches leave a group.
            if (count > 0) {
                composerImpl.startReplaceGroup(-1749157041)
                LayoutBuilders.spacer(composer, modifier.width(6.dp))
                SubtitleLanguageRailViews.countBadge(count, 0, composer, focused)
                composerImpl.endGroup(false)
            } else {
                composerImpl.startReplaceGroup(-1748987905)
                composerImpl.endGroup(false)
            }
            // Closes the row node opened by startReusableNode.
            composerImpl.endGroup(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
    }
}
