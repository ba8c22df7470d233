/*
 * Provides one Function2 that takes a composer and changed flags and runs one of two composable
 * bodies chosen by kind. Kind 0, built by the SelectionController constructor, emits a layout node
 * measured by CachedMeasurePolicy and then the selection and cursor handles. Kind 1, built by the
 * CardState constructor, forwards its arguments to CardButton. The private fields are shared slots
 * whose meaning depends on kind, so each constructor and its branch of invoke must agree on which
 * slot holds which argument.
 */
package app.ui

import ui.shapes.CardButton
import compose.CardState
import compose.CardStyle
import focus.FocusHandle
import input.OffsetTranslator
import input.TextValue
import modifier.ModifierMaterializer
import modifier.ModifierRoot
import modifier.UiModifier
import node.NodeSetters
import runtime.UiComposer
import runtime.UiComposerImpl
import runtime.Updaters
import selection.SelectionController
import unit.ScreenDensity

/**
 * Composable body shared by two call sites; [kind] selects which one runs.
 */
class ContentLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val state: Any?,
    @JvmField val enabled: Boolean,
    @JvmField val readOnly: Boolean,
    @JvmField val callback: Any?,
    @JvmField val value: Any?,
    @JvmField val mapping: Any?,
    @JvmField val density: Any?,
    @JvmField val flags: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 0 stores the controller in target, the field state in state and onTextLayout in
     * callback; flags later becomes CachedMeasurePolicy's mode.
     */
    constructor(
        controller: SelectionController,
        fieldState: AnimationRunner,
        enabled: Boolean,
        readOnly: Boolean,
        onTextLayout: Function1<Any?, Any?>,
        value: TextValue,
        mapping: OffsetTranslator,
        density: ScreenDensity,
        flags: Int
    ) : this(0, controller, fieldState, enabled, readOnly, onTextLayout, value, mapping, density, flags)

    /**
     * Kind 1 uses the slots differently: action goes into state, modifier into callback,
     * secondaryAction into value, style into mapping and focus into density.
     */
    constructor(
        cardState: CardState,
        enabled: Boolean,
        action: Function0<Unit>,
        modifier: UiModifier,
        secondaryAction: Function0<Unit>,
        readOnly: Boolean,
        style: CardStyle,
        focus: FocusHandle,
        flags: Int
    ) : this(1, cardState, action, enabled, readOnly, modifier, secondaryAction, style, focus, flags)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val controller = target as SelectionController
                val fieldState = state as AnimationRunner
                val onTextLayout = callback as Function1<Any?, Any?>
                val textValue = value as TextValue
                val offsetMapping = mapping as OffsetTranslator
                val screenDensity = density as ScreenDensity
                val composer = p1 as UiComposer
                val changed = p2 as Int
                var showHandles = true
                // Work is forced unless the low two bits of changed equal 2. For example, changed
                // 6 (binary 110) gives 2 and leaves the decision to shouldExecute, while changed 7
                // gives 3 and must run.
                val mustRun = (changed and 3) != 2
                val runFlag = changed and 1
                val composerImpl = composer as UiComposerImpl
                // When shouldExecute declines, skipToGroupEnd keeps the composer's groups aligned
                // with the previous composition.
                if (composerImpl.shouldExecute(runFlag, mustRun)) {
                    // A new policy is built on every executed pass and set on the node along with
                    // the locals, key hash and modifier.
                    val policy = CachedMeasurePolicy(fieldState, onTextLayout, textValue, offsetMapping, screenDensity, flags)
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val locals = composerImpl.currentLocals()
                    // The modifier is materialized from ModifierRoot.EMPTY, so this call adds no
                    // modifiers to the node.
                    val materialized = ModifierMaterializer.materialize(composer, ModifierRoot.EMPTY)
                    val factory = NodeSetters.Constructor
                    // emit the layout node that hosts the text field
                    composerImpl.startReusableNode()
                    // The node is created while the composer is inserting and reused otherwise.
                    // The setters must come after this choice, and end(true) closes the node.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    Updaters.set(composer, policy, NodeSetters.SetMeasurePolicy)
                    Updaters.set(composer, locals, NodeSetters.SetResolvedLocals)
                    Updaters.set(composer, keyHash, NodeSetters.SetKeyHash)
                    Updaters.applyKeyHash(composer, NodeSetters.InitKeyHash)
                    Updaters.set(composer, materialized, NodeSetters.SetModifier)
                    composerImpl.end(true)
                    val handleState = fieldState.handleState
                    val none = HandleMode.None
                    val enabledFlag = enabled
                    // Handles show only when handleState is not None, layout coordinates exist and
                    // are attached, and the field is enabled. A detached node or a disabled field
                    // hides them.
                    if (handleState != none && fieldState.layoutCoordinates != null) {
                        val coordinates = fieldState.layoutCoordinates!!
                        if (!coordinates.isAttached || !enabledFlag) {
                            showHandles = false
                        }
                    } else {
                        showHandles = false
                    }
                    ComposeHelpers.selectionHandles(controller, showHandles, composer, 0)
                    // Both branches open and close a replace group with distinct keys, so the
                    // group structure stays consistent whether or not the cursor handle appears.
                    // The handle needs Cursor mode, a field that is not read-only, and enabled set
                    // to true.
                    if (fieldState.handleState == HandleMode.Cursor && !readOnly && enabledFlag) {
                        composerImpl.startReplaceGroup(-714666198)
                        ComposeHelpers.cursorHandle(controller, composer, 0)
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(-714589318)
                        composerImpl.end(false)
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val cardState = target as CardState
                val action = state as Function0<Unit>
                val modifier = callback as UiModifier
                val secondaryAction = value as Function0<Unit>
                val style = mapping as CardStyle
                val focus = density as FocusHandle
                val composer = p1 as UiComposer
                // p2 is only cast. The changed flags come from the stored flags with the lowest
                // bit forced on, passed through Updaters.updateChangedFlags.
                p2 as Int
                val changedFlags = Updaters.updateChangedFlags(flags or 1)
                CardButton(cardState, enabled, action, modifier, secondaryAction, readOnly, style, focus, composer, changedFlags)
                return Unit
            }
        }
    }
}
