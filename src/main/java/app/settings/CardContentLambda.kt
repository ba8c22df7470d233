/*
 * Draws one of three pieces of Compose content, chosen by caseIndex, from the shared textState and
 * the placeholder text. Each call reads textState.value, whose type must fit the case or the cast
 * throws: a String for 0, a Boolean for 1 and a Set for any other index. Every case first asks the
 * composer, through shouldExecute and the changed bits, whether it must run, and calls
 * skipToGroupEnd when it need not. Paired startReplaceGroup and endReplaceGroup calls with fixed
 * keys keep each conditional branch in its own group, so the slot table stays aligned across
 * recompositions.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.internal.throwIllegalArgumentException
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.home.selectionIcon
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import ui.shapes.Icon
import ui.shapes.Text
import ui.shapes.TextStyles

// Composable bodies for a text field decoration (0), a card label (1) and a card row (others).
class CardContentLambda(
    @JvmField val caseIndex: Int,
    @JvmField val textState: MutableState<*>,
    @JvmField val placeholder: String
) : (Any?, Any?, Any?) -> Any?
{
    /**
     * o is the content function in case 0 and a ColumnScope in the other cases; o1 is the composer
     * and o2 the caller's changed bitmask. Every case ends by returning Unit.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val caseIndex = this.caseIndex

        when (caseIndex) {
            0 -> {
                val function = o as Function2<Composer, Int, Unit>
                val composer = o1 as Composer
                val changed = o2 as Int

                // Zero in bits 1 and 2 (mask 6) means the caller gave no change information for
                // function, so the composer compares it and records 4 if it changed or 2 if not.
                // For example, changed 0 with an unchanged function gives dirty 2.
                val dirty = if ((changed and 6) == 0) {
                    changed or (if (composer.changed(function)) 4 else 2)
                } else {
                    changed
                }

                // shouldExecute gets whether dirty masked with 0x13 differs from 18, plus the low
                // force bit; when it returns false the whole group is skipped below.
                if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
                    // isBlank is also true for whitespace-only text, so the hint stays visible
                    // until a non-space character is typed.
                    if ((textState.value as String).isBlank())
                    {
                        composer.startReplaceGroup(1513485188)
                        val style = composer.consume(TextStyles.local).bodyStyle
                        val color = composer.consume(ColorsLocal.local).textHint
                        Text.draw(placeholder, null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
                        composer.endReplaceGroup()
                    }
                    else
                    {
                        // The empty group under its own key keeps a group present in both
                        // branches, so switching between blank and non-blank text swaps one group
                        // instead of shifting later slots.
                        composer.startReplaceGroup(1513736815)
                        composer.endReplaceGroup()
                    }
                    // The inner content runs in both branches, after any placeholder, and gets
                    // only bits 1 to 3 of dirty (mask 0xe) as its changed mask.
                    function(composer, dirty and 0xe)
                }
                else
                {
                    composer.skipToGroupEnd()
                }
            }
            1 ->
            {
                o as ColumnScope
                val composer = o1 as Composer
                val changed = o2 as Int

                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1))
                {
                    val style = composer.consume(TextStyles.local).bodyStyle
                    // A true value selects the accent color and false selects textSecondary. Each
                    // branch opens its own group, and the single endReplaceGroup after it closes
                    // whichever one was opened.
                    val color = if (textState.value as Boolean) {
                        composer.startReplaceGroup(-343128077)
                        composer.consume(ColorsLocal.local).accent
                    } else {
                        composer.startReplaceGroup(-343126955)
                        composer.consume(ColorsLocal.local).textSecondary
                    }
                    composer.endReplaceGroup()
                    val fullWidth = Modifier.fillMaxWidth(1.0f)
                    val tokens = LayoutTokenDefaults.tokens
                    // The horizontal and vertical padding come from the shared card layout tokens,
                    // so this label lines up with other cards.
                    val modifier = fullWidth.padding(tokens.cardHorizontalPadding, tokens.cardVerticalPadding)

                    Text.draw(placeholder, modifier, color, 0L, null, null, 0L, TextAlign.Center, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65016)

                } else {
                    composer.skipToGroupEnd()
                }
            }
            else ->
            {
                o as ColumnScope
                val composer = o1 as Composer
                val changed = o2 as Int

                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // The row fills the width with 14 dp of padding on every side; its children go
                    // from the start and are centered vertically.
                    val modifier = Modifier.fillMaxWidth(1.0f).padding(14.dp)
                    val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    // startReusableNode and the endNode at the end of this case enclose one layout
                    // node. createNode builds it on the first composition, and useNode reuses the
                    // existing node afterwards.
                    composer.startReusableNode()

                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }

                    // Pushes the measure policy, composition locals, key hash and modifier onto
                    // the node. The deactivated-node assertion runs before the modifier is set.
                    val updater = Updater<ComposeUiNode>(composer)
                    updater.set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    updater.set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    updater.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    updater.set(materialized, ComposeUiNode.SetModifier)

                    // The title uses textPrimary while the set is empty and the accent color once
                    // it has any element.
                    val color = if ((textState.value as Set<*>).isEmpty()) {
                        composer.startReplaceGroup(-1183949106)
                        composer.consume(ColorsLocal.local).textPrimary
                    } else {
                        composer.startReplaceGroup(-1183948110)
                        composer.consume(ColorsLocal.local).accent
                    }
                    composer.endReplaceGroup()

                    val style = composer.consume(TextStyles.local).titleStyle
                    if (!(1.0f > 0.0)) {
                        throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // A weight of 1 with fill set to true gives the text all the row width the
                    // icon leaves, which pushes the icon to the end of the row.
                    val weight = LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true)

                    Text.draw(placeholder, weight, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65528)

                    // The icon appears only for an empty set, the same condition that picks
                    // textPrimary above; a non-empty set opens an empty group instead.
                    if ((textState.value as Set<*>).isEmpty()) {
                        composer.startReplaceGroup(1952548554)
                        val icon = selectionIcon()
                        val tint = composer.consume(ColorsLocal.local).textPrimary
                        Icon.draw(icon, null, Modifier.size(20.dp), tint, composer, 432, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1952832731)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                }
                else
                {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
