/*
 * Builds a focusable card whose modifier chain is assembled in a fixed order, then runs the
 * caller's content inside it. The order is: focus-change handler, key handler, focusable,
 * semantics, layer, optional shadow, custom layout, optional border, background, and a shape-based
 * layer last. Each handler or block object is stored in the composer's remembered slots. It is
 * rebuilt only when one of its own inputs changes or its slot is still empty, so later passes with
 * equal inputs reuse the stored instances. After the modifier, the three layout nodes are opened
 * one inside another, and content runs in the innermost before all three are closed.
 */
package app.ui2

import android.os.Build
import ui.shapes.ClickHandler
import app.dispatch.ComposeLambda3
import app.foundation.FoundationModifiers
import app.graphics.LayerModifiers
import app.graphics.ShapeSpec
import app.groups.GroupHelpers
import app.input.KeyModifiers
import app.interaction.InteractionTracker
import app.interaction.PressTracker
import app.lambda.ComposableLambdaInstance
import app.layout.Arrangements
import app.layout.BoxPolicies
import app.layout.CardScope
import app.layout.ColumnPolicies
import ui.shapes.CardBorder
import app.measure.LayoutModifiers
import app.node.NodeOps
import app.player.ActionLambda
import app.runtime.ComposeContext
import app.runtime.ComposeContextImpl
import app.runtime.ComposeDefaults
import app.runtime.MutableValueState
import app.runtime.NodeUpdater
import app.runtime.ValueState
import app.semantics.SemanticsModifiers
import app.settings.LayoutLambda
import app.sync2.ComposeHelpers
import app.ui.Alignments
import app.ui.ModifierCompanion
import app.ui.ModifierMaterializer
import app.ui.UiModifier
import app.ui.compose.FocusModifiers
import io.github.jan.supabase.auth.IndexedBlock
import kotlinx.coroutines.CoroutineScope

/**
 * Body of a focusable card: wires focus, key and semantics handling, applies the shadow,
 * border, background and clip, then hosts [content] in a column inside two nested boxes.
 */
class HomeRowContent(
    modifier: UiModifier,
    focusedState: MutableValueState,
    scope: CoroutineScope,
    pressTracker: PressTracker,
    onClick: Function0<*>,
    interactionSource: InteractionTracker,
    shape: ShapeSpec,
    elevation: Float,
    shadowColor: Long,
    layoutState: ValueState,
    border: CardBorder,
    containerColor: Long,
    content: ComposableLambdaInstance,
) : Function2<Any?, Any?, Any?> {
    @JvmField val modifier: UiModifier = modifier
    @JvmField val focusedState: ValueState = focusedState
    @JvmField val scope: CoroutineScope = scope
    /**
     * scope and pressTracker feed both the focus handler and the key handler. A change to either
     * one rebuilds both handlers on the next pass.
     */
    @JvmField val pressTracker: PressTracker = pressTracker
    @JvmField val onClick: Function0<*> = onClick
    @JvmField val interactionSource: InteractionTracker = interactionSource
    @JvmField val shape: ShapeSpec = shape
    @JvmField val elevation: Float = elevation
    @JvmField val shadowColor: Long = shadowColor
    @JvmField val layoutState: ValueState = layoutState
    @JvmField val border: CardBorder = border
    @JvmField val containerColor: Long = containerColor
    @JvmField val content: ComposableLambdaInstance = content

    /**
     * p1 is the composer and p2 the change flags. The expression (flags and 3) != 2 is false only
     * when the low two bits are exactly 2. For example, flags=2 gives false, while flags=0 or
     * flags=3 gives true.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposeContext
        val flags = p2 as Int
        val changed = (flags and 3) != 2
        val impl = composer as ComposeContextImpl
        if (impl.shouldExecute(flags and 1, changed)) {
            val focusedState = this.focusedState
            val scope = this.scope
            val pressTracker = this.pressTracker
            // The checks are joined with bitwise or rather than ||, so all three changed checks
            // run on every pass instead of stopping at the first true one.
            val focusChanged = impl.changed(focusedState) or impl.changedInstance(scope) or
                impl.changedInstance(pressTracker)
            // rememberedValue takes no key, so the six remembered values in this method must be
            // read in the same sequence on every pass.
            var focusHandler = impl.rememberedValue()
            val interactionSource = this.interactionSource
            val empty = ComposeDefaults.EMPTY
            // An empty slot means no handler is stored yet. Afterwards, the handler is replaced
            // only when focusedState, scope or pressTracker has changed.
            if (focusChanged || focusHandler === empty) {
                val handler = ComposeLambda3(15, scope, focusedState, interactionSource, pressTracker)
                impl.updateRememberedValue(handler)
                focusHandler = handler
            }
            val focused = FocusModifiers.onFocusChanged(modifier, focusHandler as Function1<*, *>)

            val onClick = this.onClick
            val keyChanged = impl.changedInstance(scope) or impl.changedInstance(pressTracker) or
                impl.changed(onClick)
            var keyHandler = impl.rememberedValue()
            // The key handler uses the same scope, interactionSource and pressTracker as the focus
            // handler, plus onClick. A new onClick therefore rebuilds this handler but not the
            // focus handler.
            if (keyChanged || keyHandler === empty) {
                val handler = ClickHandler(scope, onClick, interactionSource, pressTracker, 1)
                impl.updateRememberedValue(handler)
                keyHandler = handler
            }
            val focusable = FoundationModifiers.focusable(
                KeyModifiers.onKeyEvent(focused, keyHandler as Function1<*, *>),
                false,
                interactionSource,
                1
            )

            val clickChanged = impl.changed(onClick)
            var clickAction = impl.rememberedValue()
            // clickAction depends only on onClick. It becomes the semantics click action, so a new
            // onClick gives semantics a new action object.
            if (clickChanged || clickAction === empty) {
                clickAction = ActionLambda(14, onClick)
                impl.updateRememberedValue(clickAction)
            }
            val layered = LayerModifiers.graphicsLayer(
                SemanticsModifiers.semantics(focusable, true, clickAction as Function1<*, *>),
                1.0f,
                1.0f,
                0.0f,
                0.0f,
                null,
                524284
            )

            val sdkInt = Build.VERSION.SDK_INT
            val emptyModifier = ModifierCompanion.EMPTY
            val shape = this.shape
            // The shadow element is only applied on API 28 and above.
            val shadowed = layered.then(
                if (sdkInt >= 28) ShadowElement(shape, elevation, shadowColor) else emptyModifier
            )

            val layoutState = this.layoutState
            val layoutChanged = impl.changed(layoutState)
            var layoutBlock = impl.rememberedValue()
            // layoutBlock is rebuilt whenever layoutState changes. It runs as the layout step over
            // the modifier that already includes the shadow.
            if (layoutChanged || layoutBlock === empty) {
                layoutBlock = LayoutLambda(layoutState, 3)
                impl.updateRememberedValue(layoutBlock)
            }
            val measured = LayoutModifiers.layout(shadowed, layoutBlock as Function3<*, *, *, *>)

            val noBorder = CardBorder.NONE
            val border = this.border
            // The border element is added only when border differs from CardBorder.NONE. The
            // background then follows the border, drawn with the same shape as the border and
            // shadow.
            val backed = FoundationModifiers.background(
                measured.then(if (border != noBorder) BorderElement(shape, border) else emptyModifier),
                containerColor,
                shape
            )

            val shapeChanged = impl.changed(shape)
            var clipBlock = impl.rememberedValue()
            // clipBlock depends only on shape, so a new shape replaces the layer block that ends
            // the outer modifier chain.
            if (shapeChanged || clipBlock === empty) {
                clipBlock = IndexedBlock(shape, 23)
                impl.updateRememberedValue(clipBlock)
            }
            val clipped = LayerModifiers.graphicsLayerWith(backed, clipBlock as Function1<*, *>)

            // Outer box node
            val topStart = Alignments.TOP_START
            // The outer and inner boxes both align TOP_START. They differ only in the boolean
            // passed here, true for the outer box and false for the inner.
            val outerPolicy = BoxPolicies.policy(topStart, true)
            val outerHash = impl.compositeKeyHash.hashCode()
            val outerLocals = impl.currentLocals()
            val outerModifier = ModifierMaterializer.materialize(composer, clipped)
            val constructor = NodeOps.CONSTRUCTOR
            // Each of the three nodes follows the same steps. The key hash, locals and
            // materialized modifier are read before the node starts. A node is then created when
            // inserting, or reused otherwise, and finally policy, locals, key hash and modifier
            // are set on it.
            impl.startNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            val setPolicy = NodeOps.SET_POLICY
            NodeUpdater.set(composer, outerPolicy, setPolicy)
            val setLocals = NodeOps.SET_LOCALS
            NodeUpdater.set(composer, outerLocals, setLocals)
            val setKeyHash = NodeOps.SET_KEY_HASH
            NodeUpdater.set(composer, outerHash, setKeyHash)
            val apply = NodeOps.APPLY
            // The outer node applies its key hash with a set followed by reconcile. The inner and
            // column nodes do the same step through ComposeHelpers.applyKeyHash.
            NodeUpdater.reconcile(composer, apply)
            val setModifier = NodeOps.SET_MODIFIER
            NodeUpdater.set(composer, outerModifier, setModifier)

            // Inner box node
            var innerBlock = impl.rememberedValue()
            // The inner layer block takes no inputs from this card, so it is created once when the
            // slot is empty and reused on every later pass.
            if (innerBlock === empty) {
                innerBlock = LayerLambda(24)
                impl.updateRememberedValue(innerBlock)
            }
            val inner = LayerModifiers.graphicsLayerWith(emptyModifier, innerBlock as Function1<*, *>)
            val innerPolicy = BoxPolicies.policy(topStart, false)
            val innerHash = impl.compositeKeyHash.hashCode()
            val innerLocals = impl.currentLocals()
            val innerModifier = ModifierMaterializer.materialize(composer, inner)
            impl.startNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            NodeUpdater.set(composer, innerPolicy, setPolicy)
            NodeUpdater.set(composer, innerLocals, setLocals)
            ComposeHelpers.applyKeyHash(innerHash, composer, setKeyHash, composer, apply)
            NodeUpdater.set(composer, innerModifier, setModifier)

            // Column node hosting the content
            val columnPolicy = ColumnPolicies.policy(Arrangements.TOP, Alignments.START, composer, 0)
            val columnHash = impl.compositeKeyHash.hashCode()
            val columnLocals = impl.currentLocals()
            val columnModifier = ModifierMaterializer.materialize(composer, emptyModifier)
            impl.startNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            NodeUpdater.set(composer, columnPolicy, setPolicy)
            NodeUpdater.set(composer, columnLocals, setLocals)
            ComposeHelpers.applyKeyHash(columnHash, composer, setKeyHash, composer, apply)
            NodeUpdater.set(composer, columnModifier, setModifier)
            // content runs while all three nodes are still open, with CardScope.INSTANCE as its
            // receiver and 6 as its flags, so anything it emits becomes a child of the column.
            this.content.invoke(CardScope.INSTANCE, composer, 6)
            // This call must come after content so that content's output stays inside the nodes
            // opened above.
            GroupHelpers.endNodes(impl, true, true, true)
        } else {
            // On a skipped pass, no remembered slot is read or updated and no node is opened.
            impl.skipToGroupEnd()
        }
        return Unit
    }
}
