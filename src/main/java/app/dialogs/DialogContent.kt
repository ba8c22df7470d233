/*
 * Builds the body of two dialogs as one callable object. The integer kind picks which body runs:
 * kind 0 is an add-repository panel and kind 1 is a server login form. Each public constructor
 * stores its arguments in the shared untyped fields, and invoke casts them back to the types that
 * constructor supplied. On each call invoke either emits groups, nodes and remembered slots
 * through the GroupComposer in a fixed, balanced order, or skips the whole group when the change
 * flags allow it.
 */
package app.dialogs

import actions.StateLambdas
import checks.Preconditions
import com.sysalin.tv.R
import components.DialogParts
import components.FieldSlot
import components.FormParts
import components.ServerFormState
import components.Theme
import focus.FocusController
import focus.FocusHandle
import focus.FocusModifiers
import foundation.Strokes
import app.sync2.ComposeHelpers
import inputs.StateFieldContent
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.ColumnContentScope
import layout.ColumnPolicies
import layout.LayoutModifiers
import layout.RowPolicies
import layout.WeightModifier
import material.BorderSpec
import material.ButtonStyles
import material.SurfaceStyles
import material.Surfaces
import material.Texts
import material.TypeLocals
import material.TypeScale
import node.NodeOps
import platform.KeyboardControl
import kotlin.text.Strings
import runtime.ComposeContext
import runtime.GroupComposer
import runtime.NodeUpdater
import runtime.Slots
import runtime.StateHolder
import screens.LoadingLabelContent
import screens.RepositoryUrlField
import screens.ServerDialogActions
import semantics.SemanticsModifiers
import servers.ServerInfo
import shape.Shapes
import theme.AppColors
import theme.ColorLocals
import theme.ShapeTokens
import app.theme.SpacingTokens
import ui.Alignments
import ui.EmptyModifier
import ui.Modifiers

/**
 * The private constructor is the only real storage. Each field holds a different type depending on
 * kind, so a field must be read only inside the branch for the kind that filled it. For example,
 * extra is the URL text for kind 0 and the username state for kind 1.
 */
class DialogContent private constructor(
    val kind: Int,
    val inputState: StateHolder,
    val extra: Any?,
    val onSubmit: Function0<*>,
    val state: Any?,
    val formState: Any?,
    val context: Any?,
    val callback: Function<*>,
    val busy: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Server form variant, which always passes kind 1. usernameState goes to extra, passwordState
     * to state, formState to formState, server to context and action to callback. invoke casts
     * these back in the same mapping.
     */
    constructor(
        inputState: StateHolder,
        usernameState: StateHolder,
        onSubmit: Function0<*>,
        passwordState: StateHolder,
        formState: StateHolder,
        server: ServerInfo,
        action: Function0<*>,
        busy: Boolean,
    ) : this(1, inputState, usernameState, onSubmit, passwordState, formState, server, action, busy)

    /**
     * Repository variant, which always passes kind 0. The URL text goes to extra, the keyboard to
     * state, the focus handle to formState, the focus controller to context and the URL change
     * listener to callback.
     */
    constructor(
        busy: Boolean,
        text: String,
        onSubmit: Function0<*>,
        keyboard: KeyboardControl,
        focus: FocusHandle,
        inputState: StateHolder,
        focusController: FocusController,
        onUrlChange: Function1<*, *>,
    ) : this(0, inputState, text, onSubmit, keyboard, focus, focusController, onUrlChange, busy)

    /**
     * p1 is the column scope, p2 the composer and p3 the change bit flags. Both branches cast
     * these and always return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Only kind 0 gets the repository body. Every other value, not just 1, falls through to
        // the server form branch.
        when (kind) {
            0 -> {
                val text = extra as String
                val keyboard = state as KeyboardControl
                val focus = formState as FocusHandle
                val focusController = context as FocusController
                val onUrlChange = callback as Function1<*, *>
                val scope = p1 as ColumnContentScope
                val composer = p2 as ComposeContext
                val changed = p3 as Int
                // needsRun is false only when bit 0 is clear and bit 4 is set, that is when
                // changed and 0x11 equals 16. For example, changed = 16 gives false and changed =
                // 17 gives true.
                val needsRun = (changed and 0x11) != 16
                val impl = composer as GroupComposer
                // When shouldRun refuses, skipGroup in the else branch reuses the previous output.
                // When it accepts, every startNode in this branch must be closed by a matching
                // endGroup below.
                if (impl.shouldRun(changed and 1, needsRun)) {
                    val base = EmptyModifier.instance
                    // The 20 inset wraps the whole column and is applied before the column is
                    // materialized, so it covers the title, the spacer and the row.
                    val cardModifier = LayoutModifiers.inset(base, 20)
                    val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.top, Alignments.start, composer, 0)
                    val columnHash = impl.keyHash.hashCode()
                    val columnLocals = impl.currentLocals()
                    val columnModifier = Modifiers.materialize(composer, cardModifier)
                    val factory = NodeOps.factory
                    // Column node
                    impl.startNode()
                    // On the first composition inserting is true, so a new node is built from the
                    // factory. Later compositions reuse the existing node, and the setters below
                    // update it in place.
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    val setPolicy = NodeOps.setPolicy
                    // Policy, locals, hash and modifier are pushed through NodeUpdater after the
                    // node is created or reused, so they always target the current node.
                    NodeUpdater.set(composer, columnPolicy, setPolicy)
                    val setLocals = NodeOps.setLocals
                    NodeUpdater.set(composer, columnLocals, setLocals)
                    val setHash = NodeOps.setHash
                    NodeUpdater.set(composer, columnHash, setHash)
                    val applyHash = NodeOps.applyHash
                    NodeUpdater.update(composer, applyHash)
                    val setModifier = NodeOps.setModifier
                    NodeUpdater.set(composer, columnModifier, setModifier)
                    // Title text with the heading style from the typography local and the primary
                    // text colour.
                    val title = Strings.get(R.string.plugin_add_repository, composer)
                    val typographyLocal = TypeLocals.typography
                    val titleStyle = ((composer as GroupComposer).consume(typographyLocal) as TypeScale).heading
                    Texts.text(
                        title, null, Theme.colors(composer).textPrimary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        titleStyle, composer, 0, 0, 65530
                    )
                    val spacing = SpacingTokens.current
                    val gap = spacing.itemGap
                    val focusBorderWidth = spacing.focusBorder
                    // The vertical gap uses the same itemGap token as the horizontal spacing
                    // between row children.
                    LayoutModifiers.spacer(composer, androidx.compose.foundation.layout.b_2.h(base, gap))
                    val rowModifier = androidx.compose.foundation.layout.b_2.f(base, 1.0f)
                    // The row holds the URL surface and the submit button side by side, centred
                    // vertically and spaced by itemGap.
                    val rowPolicy = RowPolicies.rowPolicy(
                        Arrangements.spacedBy(spacing.itemGap), Alignments.centerVertically, composer, 48
                    )
                    val rowHash = impl.keyHash.hashCode()
                    val rowLocals = impl.currentLocals()
                    val materializedRow = Modifiers.materialize(composer, rowModifier)
                    // Row node
                    impl.startNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.set(composer, rowPolicy, setPolicy)
                    NodeUpdater.set(composer, rowLocals, setLocals)
                    // The row does the same hash step as the column, but through one helper call
                    // instead of separate set and update calls.
                    ComposeHelpers.updateHash(rowHash, composer, setHash, composer, applyHash)
                    NodeUpdater.set(composer, materializedRow, setModifier)
                    if (!(1.0f > 0.0)) {
                        Preconditions.fail("invalid weight; must be greater than zero")
                    }
                    // The weight modifier lets the URL surface take the row width that the button
                    // leaves. With the literal 1.0 the coercion keeps 1.0.
                    val weight = 1.0f.coerceAtMost(Float.MAX_VALUE)
                    val weightModifier = WeightModifier(weight, true)
                    // The surface uses the same surface colour for its normal and focused states.
                    val surfaceColors = SurfaceStyles.surfaceColors(
                        Theme.colors(composer).surface, 0L, Theme.colors(composer).surface, 0L, composer, 0, 250
                    )
                    val borderWidth = spacing.border
                    val stroke = Strokes.stroke(Theme.colors(composer).outline, borderWidth)
                    val radius = ShapeTokens.values.cornerRadius
                    val borderShape = Shapes.rounded(radius)
                    val border = BorderSpec(stroke, borderShape, 2)
                    // The resting border is an outline stroke of the border width. The focused
                    // border uses the theme border at focusBorder width, and both share the
                    // cornerRadius shape.
                    val focusedStroke = Theme.borders(composer).withWidth(focusBorderWidth, 1.0f)
                    val focusedShape = Shapes.rounded(radius)
                    val surfaceBorder = SurfaceStyles.surfaceBorder(
                        border, BorderSpec(focusedStroke, focusedShape, 2), composer, 28
                    )
                    val surfaceShape = SurfaceStyles.surfaceShape(Shapes.rounded(radius), composer, 30)
                    val surfaceScale = SurfaceStyles.surfaceScale(1.0f, 29)
                    // The first pass finds the Slots.empty marker, builds a StateLambdas over the
                    // URL state and stores it. Later passes read back that stored instance.
                    var surfaceAction = impl.rememberedValue()
                    val urlState = inputState
                    val empty = Slots.empty
                    if (surfaceAction === empty) {
                        surfaceAction = StateLambdas(20, urlState)
                        impl.updateRemembered(surfaceAction)
                    }
                    val onSurfaceClick = surfaceAction as Function0<*>
                    val submit = onSubmit
                    // The surface content is the URL field. It gets the focus controller,
                    // keyboard, submit action, focus handle, current text, change listener and URL
                    // state.
                    Surfaces.clickableSurface(
                        onSurfaceClick, weightModifier, null, false, 0.0f, surfaceShape, surfaceColors, surfaceScale,
                        surfaceBorder, null, null,
                        ComposableLambdas.create(
                            -1402690950,
                            RepositoryUrlField(focusController, keyboard, submit, focus, text, onUrlChange, urlState),
                            composer
                        ),
                        composer, 6, 48, 1564
                    )
                    // The button is disabled while busy or when the text is blank. For example,
                    // busy false with "abc" enables it, but "   " or "" disables it.
                    val submitEnabled = !busy && !text.isBlank()
                    // These two callbacks depend on no inputs, so each is created once, on the
                    // pass that finds the empty marker.
                    var focusCallback = impl.rememberedValue()
                    if (focusCallback === empty) {
                        focusCallback = FocusCallbacks(9)
                        impl.updateRemembered(focusCallback)
                    }
                    val focusModifier = FocusModifiers.onFocus(base, focusCallback as Function1<*, *>)
                    var semanticsCallback = impl.rememberedValue()
                    if (semanticsCallback === empty) {
                        semanticsCallback = FocusCallbacks(10)
                        impl.updateRemembered(semanticsCallback)
                    }
                    // The semantics callback is applied over the focus modifier, so the button
                    // modifier carries both.
                    val buttonModifier = SemanticsModifiers.semantics(
                        focusModifier, false, semanticsCallback as Function1<*, *>
                    )
                    val containerColor = Theme.colors(composer).buttonContainer
                    val focusedContainerColor = Theme.colors(composer).buttonFocusedContainer
                    val buttonColors = ButtonStyles.buttonColors(
                        containerColor, Theme.colors(composer).buttonContent, focusedContainerColor,
                        Theme.colors(composer).buttonFocusedContent, 0L, 0L, composer, 240
                    )
                    val buttonStroke = Theme.borders(composer).withWidth(focusBorderWidth, 1.0f)
                    val buttonShape = Shapes.pill()
                    // Only the focused state gets a border, a pill shape at focusBorder width. The
                    // resting border is null.
                    val buttonBorder = ButtonStyles.buttonBorder(
                        null, BorderSpec(buttonStroke, buttonShape, 2), composer, 29
                    )
                    // The or operators are non-short-circuit, so all three changed checks run on
                    // every pass. Each check reads its own slot.
                    val inputsChanged = impl.changedInstance(submit) or impl.changedInstance(keyboard) or
                        impl.changed(focus)
                    var clickAction = impl.rememberedValue()
                    // The click callback is rebuilt when the submit action, keyboard or focus
                    // handle changed, or when no value was stored yet. Otherwise the remembered
                    // one is reused.
                    if (inputsChanged || clickAction === empty) {
                        clickAction = ClickCallbacks(0, submit, keyboard, focus, urlState)
                        impl.updateRemembered(clickAction)
                    }
                    // The button label shows loading content driven by busy, and the enabled flag
                    // comes from submitEnabled.
                    Surfaces.button(
                        clickAction as Function0<*>, buttonModifier, submitEnabled, null, null, buttonColors,
                        buttonBorder, null,
                        ComposableLambdas.create(1805609129, LoadingLabelContent(busy, 6), composer),
                        composer, 0, 384, 3444
                    )
                    // These two calls close the row node and then the column node, in the reverse
                    // of the order the two startNode calls opened them.
                    impl.endGroup(true)
                    impl.endGroup(true)
                } else {
                    impl.skipGroup()
                }
                return Unit
            }

            else -> {
                // For this branch, extra, state, formState, context and callback hold the values
                // set by the server form constructor.
                val usernameState = extra as StateHolder
                val passwordState = state as StateHolder
                val serverFormState = formState as StateHolder
                val server = context as ServerInfo
                val action = callback as Function0<*>
                val scope = p1 as ColumnContentScope
                val composer = p2 as ComposeContext
                val changed = p3 as Int
                val needsRun = (changed and 0x11) != 16
                val skipFlag = changed and 1
                val impl = composer as GroupComposer
                // Skip handling works the same as in kind 0, with the low bit passed separately as
                // skipFlag.
                if (impl.shouldRun(skipFlag, needsRun)) {
                    val addressLabel = Strings.get(R.string.servers_address, composer)
                    val addressState = inputState
                    // Address, username and password are each a labeled field. The password field
                    // also gets the submit action.
                    FormParts.labeledField(
                        addressLabel,
                        ComposableLambdas.create(-1662807624, StateFieldContent(2, addressState), composer),
                        composer, 48
                    )
                    FormParts.labeledField(
                        Strings.get(R.string.servers_username, composer),
                        ComposableLambdas.create(690234543, StateFieldContent(3, usernameState), composer),
                        composer, 48
                    )
                    val passwordLabel = Strings.get(R.string.servers_password, composer)
                    val submit = onSubmit
                    FormParts.labeledField(
                        passwordLabel,
                        ComposableLambdas.create(813138480, FieldSlot(submit, passwordState, 10), composer),
                        composer, 48
                    )
                    // The error is read from the form state value on each composition, so a change
                    // to it shows up on the next pass.
                    val error = (serverFormState.value as ServerFormState).error
                    // The null and non-null cases open groups with different keys. This keeps the
                    // slots of the error text apart from the empty case. Each group is closed in
                    // its own branch.
                    if (error == null) {
                        impl.startGroup(-218237801)
                        impl.endGroup(false)
                    } else {
                        impl.startGroup(-218237800)
                        // The error message is chosen by the error's ordinal. For example, ordinal
                        // 2 shows servers_error_unreachable, and ordinals 5 and 6 share
                        // servers_error_failed. Any other ordinal throws.
                        val message: String = when (error.ordinal) {
                            0 -> ComposeHelpers.groupString(
                                impl, -1727084813, R.string.servers_error_auth, composer, false
                            )

                            1 -> ComposeHelpers.groupString(
                                impl, -1727073032, R.string.servers_error_forbidden, composer, false
                            )

                            2 -> ComposeHelpers.groupString(
                                impl, -1727079846, R.string.servers_error_unreachable, composer, false
                            )

                            // The unsupported message is formatted with the server's product and
                            // version, inside its own keyed group.
                            3 -> {
                                impl.startGroup(-1727077111)
                                val unsupported = Strings.format(
                                    R.string.servers_error_unsupported,
                                    arrayOf<Any?>(server.product(), server.version()),
                                    composer
                                )
                                impl.endGroup(false)
                                unsupported
                            }

                            4 -> ComposeHelpers.groupString(
                                impl, -1727082410, R.string.servers_error_address, composer, false
                            )

                            5, 6 -> ComposeHelpers.groupString(
                                impl, -1727069611, R.string.servers_error_failed, composer, false
                            )

                            else -> throw androidx.datastore.preferences.protobuf.n_2.n(impl, -1727085853, false)
                        }
                        val typographyLocal = TypeLocals.typography
                        val composerImpl = composer as GroupComposer
                        val bodyStyle = (composerImpl.consume(typographyLocal) as TypeScale).body
                        // The message is shown in the body style and the theme error colour, which
                        // are read from composition locals.
                        Texts.text(
                            message, null, (composerImpl.consume(ColorLocals.colors) as AppColors).error, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 0, 0, 65530
                        )
                        impl.endGroup(false)
                    }
                    // The action row gets the action callback, the submit action, the busy flag
                    // and the form state.
                    DialogParts.actionsRow(
                        null,
                        ComposableLambdas.create(
                            894526065, ServerDialogActions(action, submit, busy, serverFormState), composer
                        ),
                        composer, 48, 1
                    )
                } else {
                    impl.skipGroup()
                }
                return Unit
            }
        }
    }
}
