/*
 * Implements one Function2 whose body is chosen by caseIndex: cases 0 to 13, plus an else branch
 * for every other index. Each body casts the two captured values and the two arguments to the
 * types it expects, so a caseIndex that does not match the captured values fails with
 * ClassCastException. Several bodies are composable content that check changed flags and then
 * either run or skip their group. Others are measure callbacks, a pager event router, a click
 * handler that stores a hero selection and launches a job, and a scroll accumulator. Case 2 builds
 * a case-1 instance, so some cases chain into others.
 */
package app.player

import coroutines2.FloatAnimator
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaPreview
import composition.ComposableLambda
import composition.PagerState
import diagnostics.Logger2
import focus.FocusState
import grid2.MinimumSize
import handlers.ClickHandler
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.home.ButtonScope
import home.HomeViewModel
import home.MetaKeys
import app.dispatch.KeyScrollJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import layout.Arrangement2
import layout.BoxHelper
import layout.BoxScope
import layout.BoxWithConstraintsScope
import layout.GridCells
import layout.RowContentScope
import layout.RowLayout
import lazy.LazyItemHost
import lazy.LazyItemProvider
import lazy.LazyItemState
import lazy.LazyListState
import lazy.LazyScope
import lazy.LazyScopeItem
import lazy.LazyState
import measuring.LayoutScope2
import measuring.MeasurePolicy
import modifier.Alignment
import modifier.Modifier2
import modifier.ModifierCompanion
import modifier.ModifierFactory
import node.ComposeNodeSetters
import runtime.ComposerConstants
import runtime.ComposerImpl
import runtime.ComposerKt
import runtime.EffectHelper
import runtime.EventDispatch
import runtime.ItemChange
import runtime.ReusableEvent
import runtime.ScopeUpdateScope
import runtime.ValueEvent
import slots.MeasureResult
import style.StyledContent
import text.TextStyle
import ui.shapes.DimensionDefaults
import ui.shapes.HeroState
import ui.shapes.Text
import ui.shapes.TextStyles
import unit.Constraints
import unit.Density2
import unit.LayoutDirection
import widgets.ModifiedContent
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

// Holds two captured values and runs the body selected by caseIndex.
class ComposeLambda(
    val capturedA: Any?,
    val capturedB: Any?,
    val caseIndex: Int,
) : Function2<Any?, Any?, Any?> {

    // The third argument is not used.
    constructor(capturedA: Any?, function: Function<*>, marker: Int, caseIndex: Int) :
        this(capturedA, function, caseIndex)

    /**
     * Cases 2, 4 and 7 return a measure result. Every other branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val captured = capturedA as MetaCastMember
                val publisher = capturedB as Function0<*>
                val composer = p1 as Composer
                p2 as Int
                // Passes the captured member and Function0 through, with updateChangedFlags(1) as
                // the changed bits rather than the incoming p2.
                ListHelper.PauseCastMemberButton(
                    captured,
                    publisher,
                    composer,
                    ComposerKt.updateChangedFlags(1),
                )
                return Unit
            }

            1 -> {
                val captured = capturedA as ComposableLambda
                val first = capturedB as BoxWithConstraintsScope
                val composer = p1 as Composer
                val changed = p2 as Int
                // dirty keeps the low two bits of changed, and flags keeps the lowest bit. skip is
                // true whenever those two bits are not 2. For example, changed=6 gives dirty 2, so
                // skip is false, while changed=5 gives dirty 1, so skip is true. When
                // shouldExecute declines, the group is passed over with skipToGroupEnd.
                val dirty = changed and 3
                val skip = dirty != 2
                val flags = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags, skip)) {
                    // Runs the captured content with the BoxWithConstraintsScope as its first
                    // argument and 0 as its changed bits.
                    captured.invoke(
                        first,
                        composer,
                        0,
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val captured = capturedA as MeasurePolicy
                val extra = capturedB as ComposableLambda
                val scope = p1 as LayoutScope2
                val constraints = p2 as Constraints
                // Builds the scope handed to the content from the layout scope and the packed
                // incoming constraints.
                val inner = BoxWithConstraintsScope(
                    scope,
                    constraints.packed,
                )
                // Chains into case 1 of this class, which runs extra with inner once its flag
                // check passes.
                val lambda = ComposeLambda(extra, inner, 1)
                val composed = ComposableLambda(
                    -431986394,
                    lambda,
                    true,
                )
                // Composes the wrapped content during measurement, using Unit as the subcompose
                // key. It then gives the resulting measurables and the packed constraints to the
                // captured MeasurePolicy, whose result is returned.
                return captured.measure(
                    scope,
                    scope.subcompose(Unit, composed),
                    constraints.packed,
                )
            }

            3 -> {
                val captured = capturedA as TextStyle
                val inner = capturedB as ComposableLambda
                val composer = p1 as Composer
                p2 as Int
                // Provides the captured TextStyle around inner, with updateChangedFlags(49) as the
                // changed bits.
                StyledContent.provide(captured, inner, composer, ComposerKt.updateChangedFlags(49))
                return Unit
            }

            4 -> {
                val captured = capturedA as MinimumSize
                val gridCells = capturedB as GridCells
                val density = p1 as Density2
                val constraints = p2 as Constraints
                // An unbounded width is reported and rejected, since measuring cannot continue
                // with Int.MAX_VALUE as the width.
                if (Constraints.maxWidth(constraints.packed) == Int.MAX_VALUE) {
                    Logger2.report(
                        "LazyVerticalGrid's width should be bound by parent.",
                    )
                    throw IllegalStateException("LazyVerticalGrid's width should be bound by parent.")
                }
                val availableWidth = Constraints.maxWidth(constraints.packed)
                // The gap comes from gridCells.spacing() and the minimum cell width from
                // captured.minSize, both converted to whole pixels through density.
                val spacing = density.roundToPx(gridCells.spacing())
                // Adding one spacing to the width lets the division count n cells plus n gaps.
                // maxOf keeps at least one column when minSize is wider than the space. Example:
                // width 1003, spacing 16 and minSize 200 give 1019 / 216 = 4 columns.
                val columns = maxOf(
                    (availableWidth + spacing) / (spacing + density.roundToPx(captured.minSize)),
                    1,
                )
                // This is the width left for cells after the gaps between columns: 1003 - 3 * 16 =
                // 955 in the example.
                val slotSize = availableWidth - (columns - 1) * spacing
                val baseSize = slotSize / columns
                val remainder = slotSize % columns
                // Leftover pixels go one each to the first columns. In the example, 955 / 4 = 238
                // remainder 3, giving 239, 239, 239, 238, which add back up to 955.
                val sizes = List(columns) { index ->
                    baseSize + (if (index < remainder) 1 else 0)
                }.toIntArray()
                // positions starts as zeros and is passed to arrange with the sizes, the full
                // width and LayoutDirection.Ltr. Both arrays are then returned together.
                val positions = IntArray(sizes.size)
                gridCells.arrange(
                    density,
                    availableWidth,
                    sizes,
                    LayoutDirection.Ltr,
                    positions,
                )
                return MeasureResult(sizes, positions)
            }

            5 -> {
                val captured = capturedA as PagerState
                val owner = capturedB as FocusState
                val source = p1 as Int
                // p2 is routed by type. ItemChange is queued on pendingItems and ReusableEvent is
                // ignored. ValueEvent and ScopeUpdateScope are dispatched with the Int source. Any
                // other type falls through with no action.
                when (p2) {
                    is ItemChange -> {
                        captured.pendingItems.add(p2)
                    }

                    is ReusableEvent -> {
                        // Nothing to do for this kind.
                    }

                    is ValueEvent -> {
                        // The FocusState receives the event through EventDispatch before
                        // handleValue runs on the pager state.
                        EventDispatch.dispatch(owner, source, p2)
                        captured.handleValue(p2)
                    }

                    is ScopeUpdateScope -> {
                        EventDispatch.dispatch(owner, source, p2)
                        // A ScopeUpdateScope is released only after it has been dispatched.
                        p2.release()
                    }
                }
                return Unit
            }

            6 -> {
                val captured = capturedA as LazyState
                val controller = capturedB as LazyItemState
                val composer = p1 as Composer
                val changed = p2 as Int
                val dirty = changed and 3
                val skip = dirty != 2
                val flags = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags, skip)) {
                    // The item provider is fetched from itemProviderFactory on every run of this
                    // body.
                    val itemProvider = captured.itemProviderFactory.invoke() as LazyItemProvider
                    var itemIndex = controller.index
                    val key = controller.key
                    // The stored index is used only if it is below itemCount and still maps to the
                    // same key. The || stops getKey from being called with an out-of-range index.
                    // Otherwise the key is looked up again; for example, if an insertion moves the
                    // item from 3 to 4, getIndex returns 4 and controller.index is updated.
                    if (itemIndex >= itemProvider.itemCount() ||
                        itemProvider.getKey(itemIndex) != key
                    ) {
                        itemIndex = itemProvider.getIndex(key)
                        // When getIndex returns -1, controller.index keeps its old value and no
                        // item is composed.
                        if (itemIndex != -1) {
                            controller.index = itemIndex
                        }
                    }
                    // Each branch opens and closes a replace group under its own key, and only the
                    // found branch composes the item.
                    if (itemIndex != -1) {
                        impl.startReplaceGroup(-1664741271)
                        // Composes the item at the resolved index, using the holder from the
                        // LazyState and the controller's key.
                        LazyItemHost.item(
                            itemProvider,
                            captured.holder,
                            itemIndex,
                            controller.key,
                            composer,
                            0,
                        )
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-1664505826)
                        impl.end(false)
                    }
                    // A new ClickHandler is built and remembered when the controller changed or
                    // nothing has been stored yet. Otherwise the remembered handler is reused
                    // across recompositions.
                    val changedHandler = impl.changed(controller)
                    var held = impl.rememberedValue()
                    if (changedHandler || held == ComposerConstants.emptySlot) {
                        val updater = ClickHandler(controller, 17)
                        impl.updateRememberedValue(updater)
                        held = updater
                    }
                    // The effect is keyed on the item key, with the remembered handler as its
                    // body.
                    EffectHelper.runEffect(key, held as (Any?) -> Unit, composer)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            7 -> {
                val captured = capturedA as LazyState
                val callback = capturedB as LazyScope
                val scope = p1 as LayoutScope2
                val constraints = p2 as Constraints
                // Measures through the LazyScope using a LazyScopeItem built from the LazyState
                // and the layout scope, and returns the callback's result.
                return callback.measureItems(
                    LazyScopeItem(captured, scope),
                    constraints.packed,
                )
            }

            8 -> {
                val captured = capturedA as ComposableLambda
                val first = capturedB as LazyListState
                val composer = p1 as Composer
                val changed = p2 as Int
                val dirty = changed and 3
                val skip = dirty != 2
                val flags = changed and 1
                val impl = composer as ComposerImpl
                // Same flag check as case 1. The captured content receives the LazyListState.
                if (impl.shouldExecute(flags, skip)) {
                    captured.invoke(
                        first,
                        composer,
                        0,
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            9 -> {
                val captured = capturedA as Modifier2
                val extra = capturedB as ComposableLambda
                val composer = p1 as Composer
                p2 as Int
                // Shows extra under the captured Modifier2, with updateChangedFlags(49) as the
                // changed bits.
                ModifiedContent.show(captured, extra, composer, ComposerKt.updateChangedFlags(49))
                return Unit
            }

            10 -> {
                val captured = capturedA as BoxScope
                val inner = capturedB as Function3<Any?, Any?, Any?, Any?>
                val composer = p1 as Composer
                val changed = p2 as Int
                val dirty = changed and 3
                val skip = dirty != 2
                val flags = changed and 1
                val impl = composer as ComposerImpl
                // Same flag check as case 1. The branch below emits one row node holding the
                // content.
                if (impl.shouldExecute(flags, skip)) {
                    val horizontal = DimensionDefaults.horizontalPadding
                    val vertical = DimensionDefaults.verticalPadding
                    // The node's modifier joins a value built from the modifier companion and the
                    // default paddings with the captured BoxScope.
                    val modifier = BoxHelper.combine(
                        androidx.compose.foundation.layout.b_2.a(
                            ModifierCompanion.instance,
                            horizontal,
                            vertical,
                        ),
                        captured,
                    )
                    // The row measure policy uses the default horizontal arrangement and vertical
                    // alignment.
                    val measurePolicy = RowLayout.measurePolicy(
                        Arrangement2.horizontal,
                        Alignment.vertical,
                        composer,
                        54,
                    )
                    // The key hash, the current composition locals and the materialized modifier
                    // are read before the node starts. They are then written into the node by the
                    // setters below.
                    val groupId = impl.compoundKeyHash.hashCode()
                    val parentContext = impl.currentCompositionLocalMap()
                    val finalModifier = ModifierFactory.materialize(
                        composer,
                        modifier,
                    )
                    val composeNode = ComposeNodeSetters.nodeFactory
                    impl.startReusableNode()
                    // Create the node while inserting, otherwise reuse the existing one.
                    if (impl.inserting) {
                        impl.createNode(composeNode)
                    } else {
                        impl.useNode()
                    }
                    // The setters run in this order: measure policy, locals, key hash, initNode,
                    // and modifier last.
                    ComposerKt.updateNode(
                        composer,
                        measurePolicy,
                        ComposeNodeSetters.setMeasurePolicy,
                    )
                    ComposerKt.updateNode(
                        composer,
                        parentContext,
                        ComposeNodeSetters.setLocalMap,
                    )
                    ComposerKt.updateKeyHash(
                        composer,
                        groupId,
                        ComposeNodeSetters.setKeyHash,
                    )
                    ComposerKt.applyNode(composer, ComposeNodeSetters.initNode)
                    ComposerKt.updateNode(
                        composer,
                        finalModifier,
                        ComposeNodeSetters.setModifier,
                    )
                    // Runs the row content with RowContentScope.scope and changed bits 6.
                    // end(true) then closes the group opened by startReusableNode.
                    inner.invoke(RowContentScope.scope, composer, 6)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            11 -> {
                val captured = capturedA as TextStyles
                val inner = capturedB as ComposableLambda
                val composer = p1 as Composer
                val changed = p2 as Int
                val dirty = changed and 3
                val skip = dirty != 2
                val flags = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags, skip)) {
                    // Styles inner with bodyStyle from the captured TextStyles.
                    Text.styled(
                        captured.bodyStyle,
                        inner,
                        composer,
                        0,
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            12 -> {
                val captured = capturedA as MutableState<*>
                val inner = capturedB as ComposableLambda
                val composer = p1 as Composer
                val changed = p2 as Int
                val dirty = changed and 3
                val skip = dirty != 2
                val flags = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags, skip)) {
                    // The state must hold a Boolean, or this cast fails. Reading value here,
                    // during composition, ties this body to that state, and the value reaches the
                    // content wrapped in HeroState.
                    val value = captured.value as Boolean
                    inner.invoke(
                        HeroState(value),
                        composer,
                        0,
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            13 -> {
                val captured = capturedA as HomeViewModel
                val heroState = capturedB as MutableState<ButtonScope?>
                val item = p1 as MetaPreview
                val addonBaseUrl = p2 as String
                // The hero state is set to the chosen item and addon base URL before the job is
                // launched, so it changes even before the job runs.
                heroState.value = ButtonScope(item, addonBaseUrl)
                // The key built from the item's id and apiType is handed to the job.
                val switchCatalogBundleValue =
                    MetaKeys.itemKey(item.id, item.apiType)
                // launch returns at once, so this handler does not wait for KeyScrollJob to
                // finish.
                androidx.lifecycle.v0_2.i(captured).launch(
                    block = KeyScrollJob(
                        captured,
                        item,
                        switchCatalogBundleValue,
                        null,
                        9,
                    ) as suspend CoroutineScope.() -> Unit,
                )
                return Unit
            }

            else -> {
                val captured = capturedA as Ref.FloatRef
                val easing = capturedB as FloatAnimator
                val delta = p1 as Float
                p2 as Float
                // captured holds the amount already applied, so out is the part of delta not yet
                // scrolled. Example: element 10 and delta 25 give out 15; if scrollBy consumes 12,
                // element becomes 22.
                val out =
                    delta - captured.element
                captured.element += easing.scrollBy(out)
                return Unit
            }
        }
    }
}
