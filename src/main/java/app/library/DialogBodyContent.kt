/*
 * Composes the body of a library dialog inside a column scope, emitting in order an optional title
 * text, a lazy column of entries, a divider and a full-width box that holds a close button at its
 * end. The lazy column's content is a LazyListContent instance cached in the composer's remembered
 * slot. It is rebuilt only when items, options, expanded or onSelect change. The expanded flag
 * reaches both the list rows and the close button, where it drives the button's third argument and
 * its label. The three branches differ only in the list variant they build, their group keys and
 * the label selector numbers.
 */
package app.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.player.SwitchingComposeLambda
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.ui.compose.ComposableLambdas
import app.ui.divider.HorizontalRule
import app.ui.divider.VerticalRule
import app.ui.lists.AppLazyColumn
import ui.shapes.CardButton
import ui.shapes.CardColors
import ui.shapes.LocalTypography
import ui.shapes.Text

/**
 * Body of a library dialog: an optional warning title, a height-limited list of entries,
 * a divider and an end-aligned close button.
 */
class DialogBodyContent(
    val title: String?,
    val items: List<Any?>,
    val options: Map<Any?, Any?>,
    val expanded: Boolean,
    val onSelect: (Any?) -> Unit,
    val focusRequester: FocusRequester,
    val onClose: () -> Unit,
    val variant: Int,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * Every variant draws a horizontal divider. Variant 1 builds its list through the constructor
     * without a variant, which fixes it at 1. Any variant
     * above 1 maps to list variant 2.
     */
    override operator fun invoke(`$this$SysalinDialog`: ColumnScope, `$composer`: Composer, `$changed`: Int) {
        // The else branch serves every value other than 0 and 1, negative values included.
        val variant = this.variant
        when (variant) {
            0 -> {
                // The body runs when the scope argument changed or the composer cannot skip.
                // Otherwise skipToGroupEnd leaves the previously emitted nodes in place.
                if (`$composer`.shouldExecute((`$changed` and 0x11) != 16, `$changed` and 1)) {
                    val title = this.title
                    // isBlank filters titles made only of whitespace, so a title of three spaces
                    // draws nothing, just like null.
                    if (title != null && !title.isBlank()) {
                        `$composer`.startReplaceGroup(-1709210339)
                        val style = `$composer`.consume(LocalTypography).titleMedium
                        // The title uses a fixed colour with the theme's titleMedium style rather
                        // than a ColorsLocal colour, so its colour does not follow theme changes.
                        Text(title, null, Color(4294948534L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, `$composer`, 384, 0, 65530)
                        `$composer`.endReplaceGroup()
                    } else {
                        // An empty replace group with a distinct key keeps the slot layout stable
                        // when the title switches between present and blank.
                        `$composer`.startReplaceGroup(-1709054347)
                        `$composer`.endReplaceGroup()
                    }
                    // The list grows with its entries up to 300 dp. Past that height the lazy
                    // column scrolls instead of pushing the divider and close button down.
                    val listModifier = Modifier.fillMaxWidth(1.0f).heightIn(max = 300.dp)
                    val arrangement = Arrangement.spacedBy(10.dp)
                    // The non-short-circuit or makes all four changed calls run every time. Each
                    // call reads and records its own slot, and skipping some would misalign the
                    // slots read by later calls. focusRequester is not part of this check, so a
                    // new requester alone leaves the cached content holding the old one.
                    val invalid = `$composer`.changed(items) or `$composer`.changed(options) or `$composer`.changed(expanded) or `$composer`.changed(onSelect)
                    var listContent = `$composer`.rememberedValue()
                    // Composer.Empty marks the first composition, when nothing has been remembered
                    // yet, so the content is built once even if no argument reports a change.
                    if (invalid || listContent === Composer.Empty) {
                        listContent = LazyListContent(items, options, expanded, focusRequester, onSelect, 0)
                        `$composer`.updateRememberedValue(listContent)
                    }
                    // rememberedValue returns Any?, hence the unchecked cast back to the function
                    // type AppLazyColumn expects. The stored value is the LazyListContent created
                    // above, which implements (LazyListScope) -> Unit.
                    @Suppress("UNCHECKED_CAST")
                    AppLazyColumn(listModifier, null, null, arrangement, null, null, false, null, listContent as Function1<LazyListScope, Unit>, `$composer`, 24582, 494)
                    val dividerColor = `$composer`.consume(ColorsLocal).tint
                    // The divider takes its thickness from the shared layout tokens and its colour
                    // from the theme tint.
                    HorizontalRule(LayoutTokenDefaults.tokens.dividerThickness, 0, dividerColor, `$composer`, null)
                    val boxModifier = Modifier.fillMaxWidth(1.0f)
                    // This step and the node steps that follow lay out a box that fills the width
                    // and aligns its child, the close button, at centre-end, which puts it on the
                    // trailing edge.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.CenterEnd, false)
                    val compositeKeyHash = `$composer`.compositeKeyHashCode.hashCode()
                    val localMap = `$composer`.currentCompositionLocalMap
                    val materialized = `$composer`.materializeModifier(boxModifier)
                    // startReusableNode must come before the node is created or reused, and every
                    // Updater call below writes onto that current node. When inserting, a new node
                    // is built through ComposeUiNode.Constructor; otherwise the existing node is
                    // reused.
                    `$composer`.startReusableNode()
                    if (`$composer`.inserting) {
                        `$composer`.createNode(ComposeUiNode.Constructor)
                    } else {
                        `$composer`.useNode()
                    }
                    // The measure policy, the resolved composition locals and the composite key
                    // hash are set before the modifier. Updater.set writes only when inserting or
                    // when the value differs from the stored one.
                    Updater<ComposeUiNode>(`$composer`).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(`$composer`).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(`$composer`).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(`$composer`).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(`$composer`).set(materialized, ComposeUiNode.SetModifier)
                    val closeColors = CardColors(`$composer`.consume(ColorsLocal).onSurface, `$composer`.consume(ColorsLocal).outline, 0L, 0L, 0L, 0L, `$composer`, 252)
                    val closeLabel = ComposableLambdas.rememberLambda(635882019, SwitchingComposeLambda(expanded, 13), `$composer`)
                    // The button is emitted before endNode, so it becomes the box's child. Its
                    // third argument is !expanded, so it is false while the list is expanded, and
                    // its label comes from a SwitchingComposeLambda on the same flag.
                    CardButton(onClose, null, !expanded, null, null, closeColors, null, null, closeLabel, `$composer`, 0, 384, 3958)
                    // endNode closes the box opened by startReusableNode; without it the
                    // composer's node stack would stay unbalanced.
                    `$composer`.endNode()
                } else {
                    `$composer`.skipToGroupEnd()
                }
            }
            // Variant 1 runs the same steps as variant 0 with separate group and lambda keys. Only
            // the list construction and the label selector differ.
            1 -> {
                if (`$composer`.shouldExecute((`$changed` and 0x11) != 16, `$changed` and 1)) {
                    val title = this.title
                    if (title != null && !title.isBlank()) {
                        `$composer`.startReplaceGroup(584986830)
                        val style = `$composer`.consume(LocalTypography).titleMedium
                        Text(title, null, Color(4294948534L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, `$composer`, 384, 0, 65530)
                        `$composer`.endReplaceGroup()
                    } else {
                        `$composer`.startReplaceGroup(585142822)
                        `$composer`.endReplaceGroup()
                    }
                    val listModifier = Modifier.fillMaxWidth(1.0f).heightIn(max = 300.dp)
                    val arrangement = Arrangement.spacedBy(10.dp)
                    val invalid = `$composer`.changed(items) or `$composer`.changed(options) or `$composer`.changed(expanded) or `$composer`.changed(onSelect)
                    var listContent = `$composer`.rememberedValue()
                    if (invalid || listContent === Composer.Empty) {
                        // This call uses the five-argument LazyListContent constructor, whose
                        // parameter order puts focusRequester before expanded.
                        listContent = LazyListContent(items, options, focusRequester, expanded, onSelect)
                        `$composer`.updateRememberedValue(listContent)
                    }
                    @Suppress("UNCHECKED_CAST")
                    AppLazyColumn(listModifier, null, null, arrangement, null, null, false, null, listContent as Function1<LazyListScope, Unit>, `$composer`, 24582, 494)
                    val dividerColor = `$composer`.consume(ColorsLocal).tint
                    HorizontalRule(LayoutTokenDefaults.tokens.dividerThickness, 0, dividerColor, `$composer`, null)
                    val boxModifier = Modifier.fillMaxWidth(1.0f)
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.CenterEnd, false)
                    val compositeKeyHash = `$composer`.compositeKeyHashCode.hashCode()
                    val localMap = `$composer`.currentCompositionLocalMap
                    val materialized = `$composer`.materializeModifier(boxModifier)
                    `$composer`.startReusableNode()
                    if (`$composer`.inserting) {
                        `$composer`.createNode(ComposeUiNode.Constructor)
                    } else {
                        `$composer`.useNode()
                    }
                    Updater<ComposeUiNode>(`$composer`).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(`$composer`).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(`$composer`).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(`$composer`).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(`$composer`).set(materialized, ComposeUiNode.SetModifier)
                    val closeColors = CardColors(`$composer`.consume(ColorsLocal).onSurface, `$composer`.consume(ColorsLocal).outline, 0L, 0L, 0L, 0L, `$composer`, 252)
                    val closeLabel = ComposableLambdas.rememberLambda(128267494, SwitchingComposeLambda(expanded, 19), `$composer`)
                    CardButton(onClose, null, !expanded, null, null, closeColors, null, null, closeLabel, `$composer`, 0, 384, 3958)
                    `$composer`.endNode()
                } else {
                    `$composer`.skipToGroupEnd()
                }
            }
            else -> {
                if (`$composer`.shouldExecute((`$changed` and 0x11) != 16, `$changed` and 1)) {
                    val title = this.title
                    if (title != null && !title.isBlank()) {
                        `$composer`.startReplaceGroup(186864409)
                        val style = `$composer`.consume(LocalTypography).titleMedium
                        Text(title, null, Color(4294948534L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, `$composer`, 384, 0, 65530)
                        `$composer`.endReplaceGroup()
                    } else {
                        `$composer`.startReplaceGroup(187020401)
                        `$composer`.endReplaceGroup()
                    }
                    val listModifier = Modifier.fillMaxWidth(1.0f).heightIn(max = 300.dp)
                    val arrangement = Arrangement.spacedBy(10.dp)
                    val invalid = `$composer`.changed(items) or `$composer`.changed(options) or `$composer`.changed(expanded) or `$composer`.changed(onSelect)
                    var listContent = `$composer`.rememberedValue()
                    if (invalid || listContent === Composer.Empty) {
                        listContent = LazyListContent(items, options, expanded, focusRequester, onSelect, 2)
                        `$composer`.updateRememberedValue(listContent)
                    }
                    @Suppress("UNCHECKED_CAST")
                    AppLazyColumn(listModifier, null, null, arrangement, null, null, false, null, listContent as Function1<LazyListScope, Unit>, `$composer`, 24582, 494)
                    val dividerColor = `$composer`.consume(ColorsLocal).tint
                    HorizontalRule(LayoutTokenDefaults.tokens.dividerThickness, 0, dividerColor, `$composer`, null)
                    val boxModifier = Modifier.fillMaxWidth(1.0f)
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.CenterEnd, false)
                    val compositeKeyHash = `$composer`.compositeKeyHashCode.hashCode()
                    val localMap = `$composer`.currentCompositionLocalMap
                    val materialized = `$composer`.materializeModifier(boxModifier)
                    `$composer`.startReusableNode()
                    if (`$composer`.inserting) {
                        `$composer`.createNode(ComposeUiNode.Constructor)
                    } else {
                        `$composer`.useNode()
                    }
                    Updater<ComposeUiNode>(`$composer`).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(`$composer`).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(`$composer`).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(`$composer`).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(`$composer`).set(materialized, ComposeUiNode.SetModifier)
                    val closeColors = CardColors(`$composer`.consume(ColorsLocal).onSurface, `$composer`.consume(ColorsLocal).outline, 0L, 0L, 0L, 0L, `$composer`, 252)
                    val closeLabel = ComposableLambdas.rememberLambda(1201785255, SwitchingComposeLambda(expanded, 20), `$composer`)
                    CardButton(onClose, null, !expanded, null, null, closeColors, null, null, closeLabel, `$composer`, 0, 384, 3958)
                    `$composer`.endNode()
                } else {
                    `$composer`.skipToGroupEnd()
                }
            }
        }
    }
}
