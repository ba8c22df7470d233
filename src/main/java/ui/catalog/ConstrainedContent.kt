/*
 * Fills the bounded box of the entity browse screen. It draws the logo image with Crop scaling
 * when one is given, then shows either an empty-state message or a column holding the entity
 * header and the rails. For the column it remembers an OffsetScrollSpec built from the card style
 * and the focus offset in pixels, and provides it through LocalScrollSpec. CatalogColumnContent
 * receives 55% of the box height along with every shared map, state holder and callback. Each
 * branch opens and closes its own group.
 */
package ui.catalog

import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.MutableState
import app.settings.AppUtils
import focus.FocusRequester
import graphics.ContentScales
import image.AddonLogo
import lambdas.ComposableLambdas
import layout.Arrangement
import layout.BoxScopeInstance
import layout.BoxWithConstraintsScope
import layout.ColumnKt
import layout.Paddings
import app.list.items.LazyListState
import app.metadata.TmdbEntityBrowseData
import node.NodeOps
import app.privavia.AppUtilKt
import res.StringResources
import runtime.ComposerHandle
import runtime.CounterState
import runtime.NodeUpdates
import runtime.SlotComposer
import runtime.SlotDefaults
import app.ui2.CatalogKeyResolver
import app.ui2.PosterCardStyle
import coroutines2.CardStyleProvider
import scroll.ScrollLocals
import app.theme.SpacingTokens
import uicore.Alignment
import uicore.EmptyModifier
import uicore.ModifierMaterializer
import unit.Constraints
import unit.Density

// Box content of the entity browse screen: backdrop, empty state or the header plus rails column.
class ConstrainedContent(
    val logo: AddonLogo?,
    val catalog: TmdbEntityBrowseData,
    val density: Density,
    val listState: CardStyleProvider,
    val lazyState: LazyListState,
    val selectedId: MutableState<String?>,
    val addonRegistry: FocusRequester,
    val focusedId: MutableState<String?>,
    val loadingState: MutableState<String?>,
    val catalogRepository: PosterCardStyle,
    val hiddenIds: Set<String>,
    val visibleIds: Set<String>,
    val scrollOffset: CounterState,
    val onItemClick: (String, String, String?) -> Unit,
    val onSelect: (Any?) -> Any?,
    val onLongPress: (Any?, Any?) -> Any?,
    val itemCounts: Map<String, Int>,
    val itemStates: MutableMap<String, Any>,
    val itemFlags: MutableMap<String, Any>,
) : kotlin.jvm.functions.Function3<BoxWithConstraintsScope, ComposerHandle, Int, Unit> {

    override fun invoke(
        scope: BoxWithConstraintsScope,
        composer: ComposerHandle,
        changed: Int
    ) {
        // If bits 1–2 of changed are zero, scope is compared with its slot here: 4 marks it
        // changed, 2 unchanged.
        var flags = changed
        if ((flags and 6) == 0) {
            flags = flags or if ((composer as SlotComposer).changed(scope)) 4 else 2
        }
        val composerImpl = composer as SlotComposer
        // The second argument is false only when the masked flags equal 18, that is scope
        // unchanged (2) plus 16. When shouldRun returns false the group is skipped with
        // skipToGroupEnd.
        if (composerImpl.shouldRun(flags and 1, (flags and 0x13) != 18)) {
            val modifier = EmptyModifier.INSTANCE
            val value = logo
            if (value != null) {
                // The logo branch and the no-logo branch use different group keys, so the content
                // after them keeps the same slot position whichever branch runs. The empty else
                // group exists only for that.
                composerImpl.startGroup(1366432901)
                AppUtils.DisplayImage(
                    value,
                    null,
                    b_2.d(modifier, 1.0f),
                    null,
                    ContentScales.Crop,
                    0.14f,
                    composer,
                    14156208,
                    1848,
                )
                composerImpl.endGroup(false)
            } else {
                composerImpl.startGroup(1366688527)
                composerImpl.endGroup(false)
            }
            val data = catalog
            // With no rails, neither the header nor the rails column is composed; only the centred
            // empty state with its two strings appears.
            if (data.rails.isEmpty()) {
                composerImpl.startGroup(1366732578)
                val title =
                    StringResources.stringResource(com.sysalin.tv.R.string.tmdb_entity_empty_title, composer)
                val subtitle =
                    StringResources.stringResource(com.sysalin.tv.R.string.tmdb_entity_empty_subtitle, composer)
                CatalogKeyResolver.EmptyState(
                    title,
                    subtitle,
                    null,
                    BoxScopeInstance.INSTANCE.align(modifier, Alignment.Center),
                    0.0f,
                    composer,
                    0,
                    20,
                )
                composerImpl.endGroup(false)
            } else {
                composerImpl.startGroup(1367144599)
                val scopeDensity = scope.density
                val constraints = scope.constraints
                // Example: a bounded max height of 1080 px at density 2 is 540 dp, so maxHeight is
                // 297 dp. Unbounded height stays infinite, since infinity times 0.55 is infinity.
                val maxHeight =
                    (if (Constraints.hasBoundedHeight(constraints)) scopeDensity.toDp(Constraints.maxHeight(constraints)) else Float.POSITIVE_INFINITY) *
                            0.55f
                val spacing = SpacingTokens.defaults
                val focusOffset = spacing.focusOffset
                val density = this.density
                val densityChanged = composerImpl.changed(density)
                val cardStyle = listState
                val inputsChanged = densityChanged or composerImpl.changed(cardStyle)
                var remembered = composerImpl.rememberedValue()
                // The scroll spec is rebuilt only when density or the card style changed, and the
                // focus offset is converted to pixels only then. A different focusOffset alone
                // does not rebuild it, because it is not one of the compared inputs.
                if (inputsChanged || remembered === SlotDefaults.EMPTY) {
                    val offsetPx = density.toPx(focusOffset)
                    remembered = OffsetScrollSpec(cardStyle, offsetPx)
                    composerImpl.updateRemembered(remembered)
                }
                val scrollSpec = remembered as OffsetScrollSpec
                val columnModifier =
                    Paddings.padding(b_2.d(modifier, 1.0f), 0.0f, spacing.topPadding, 0.0f, 0.0f, 13)
                val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val keyHash = composerImpl.compoundKeyHash.hashCode()
                val locals = composerImpl.currentLocals()
                val materialized = ModifierMaterializer.materialize(composer, columnModifier)
                val factory = NodeOps.constructor
                // startNode, then createNode when inserting or useNode when reusing, followed by
                // the NodeUpdates calls, emits the column's layout node. This order must hold for
                // the policy, locals, key hash and modifier to land on that node.
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdates.set(composer, measurePolicy, NodeOps.setMeasurePolicy)
                NodeUpdates.set(composer, locals, NodeOps.setLocals)
                NodeUpdates.set(composer, keyHash, NodeOps.setCompositeKeyHash)
                NodeUpdates.applyOnce(composer, NodeOps.initBlock)
                NodeUpdates.set(composer, materialized, NodeOps.setModifier)
                // The header is emitted first inside the node, so it sits above the rails in the
                // top-aligned column.
                AppUtilKt.renderEntityHeader(
                    data,
                    Paddings.padding(b_2.f(modifier, 1.0f), 0.0f, 0.0f, 0.0f, spacing.bottomPadding, 7),
                    composer,
                    0,
                )
                // LocalScrollSpec is provided only around the rails content, so the header above
                // does not see this scroll spec.
                NodeUpdates.provide(
                    ScrollLocals.LocalScrollSpec.provides(scrollSpec),
                    ComposableLambdas.rememberLambda(
                        -367417982,
                        CatalogColumnContent(
                            maxHeight,
                            lazyState,
                            data,
                            selectedId,
                            addonRegistry,
                            focusedId,
                            loadingState,
                            catalogRepository,
                            hiddenIds,
                            visibleIds,
                            scrollOffset,
                            onItemClick,
                            onSelect,
                            onLongPress,
                            itemCounts,
                            itemStates,
                            itemFlags,
                        ),
                        composer,
                    ),
                    composer,
                    56,
                )
                // endGroup(true) closes the node started above, and the following endGroup(false)
                // closes the non-empty branch's group.
                composerImpl.endGroup(true)
                composerImpl.endGroup(false)
            }
        } else {
            composerImpl.skipToGroupEnd()
        }
    }

}
