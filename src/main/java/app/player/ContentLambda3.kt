/*
 * Supplies the composable bodies for a player-controls overlay, three focusable text fields, a
 * profile selector and a library list item. They sit behind one three-argument function object
 * whose variant number picks the body. Each constructor spreads its captured values over the same
 * seven untyped fields, and invoke casts them back per branch, so a constructor and the branch it
 * feeds must agree on which field holds what. Every branch pulls callback objects from the
 * composer's remembered slots in a fixed order, building a new one only when a compared key
 * changed or the slot still holds EMPTY. Branches 1, 3, 4 and the default first test the
 * changed-flags argument and otherwise skip to the end of their group.
 */
package app.player

import android.content.Context
import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import animation.AnimatedVisibilityScope
import app.dialogs.CaseDispatchCallback
import app.dialogs.DialogTextCallback
import app.dispatch.ActionLambda
import app.dispatch.PlayerControlsKt
import app.dispatch.TaggedLambda
import app.library2.LibraryScreenComposables
import app.library2.LibraryMode
import app.library2.LibraryViewModel
import app.library2.ToolbarShelfLambda
import app.model.MediaDetails
import app.model.PlaybackInfo
import app.model.PlayerScreenData
import app.theme.ColorScheme
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.ui.collections.SearchKeyboardActions
import app.ui.detail.PlaceholderLambda
import app.ui.detail.StateSetter
import app.ui.profile.ProfileComponents
import app.ui.profile.ProfileCreateAction
import app.ui.profile.ProfileStateLambda
import app.ui.profile.ProfileViewModel
import composable.ComposableLambda
import composable.ComposableLambdas
import focus.FocusNode
import focus.FocusRequester
import focus.FocusUtils
import graphics.Color2
import graphics.ColorValue
import input.KeyCodeMapper
import layout.BoxHelper
import layout.BoxLayout
import layout.BoxScopeInstance
import layout.ContentScope
import grid2.LazyItemScope
import ui.shapes.TextStyles
import material.TypographyLocals
import node.ComposeNodeSetters
import platform.AddonManager
import runtime.ComposerConstants
import runtime.ComposerImpl
import runtime.NodeUpdater
import text.TextStyle
import app.ui.TextField
import textfield.TextFieldActions
import app.ui.TextFieldOptions
import ui.Alignments
import ui.ModifierCompanion
import ui.ModifierMaterializer

// Composable content lambdas; [variant] selects which body runs, the other fields hold its captured values.
class ContentLambda3 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses the body invoke runs: 0 to 4 each have a branch, and any other value falls into the
     * default text-field branch. The four typed constructors hard-code it; only the general
     * constructor takes it from the caller.
     */
    val variant: Int
    /**
     * This and the following fields carry a different captured value per variant. For example,
     * this one holds a PlayerViewModel2 for 0, a FocusRequester for 1, 3 and the default, a
     * ProfileViewModel for 2 and the item list for 4. The branches cast without checking, so a
     * field of the wrong type fails with ClassCastException when invoked, not when constructed.
     */
    val owner: Any?
    val source: Any?
    val callback: Any?
    val extra: Any?
    val action: Any?
    val state: MutableState<*>
    /**
     * Holds the extra-flag state for 0, the field text for 1, the label state for 2, the
     * placeholder for 3, the login state for 4 and the next FocusRequester for the default branch.
     */
    val label: Any?

    constructor(
        focusRequester: FocusRequester,
        addonManager: AddonManager,
        third: Any?,
        text: String,
        onValueChange: Function1<Any?, Unit>,
        focusedState: MutableState<*>,
        last: Any?,
        variant: Int
    ) {
        // Its parameter types satisfy the casts of variant 3 and the default branch only, with
        // third landing in callback and last in label. Given 0, 1, 2 or 4, invoke's casts on owner
        // or extra would throw.
        this.variant = variant
        this.owner = focusRequester
        this.source = addonManager
        this.callback = third
        this.extra = text
        this.action = onValueChange
        this.state = focusedState
        this.label = last
    }

    /**
     * p1 is the receiver scope, p2 the Composer and p3 the changed-flags Int; variants 0 and 2
     * never read p3. Every branch returns Unit, so the Any? result carries nothing.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            // ── Variant: 0 ─────────────────────────────────────────────────────────
            0 -> {
                val vm = owner as PlayerViewModel2
                val controller = vm.controller
                val onSeek = action as Function1<Any?, Unit>
                val infoState = callback as State<*>
                val stateFlagState = extra as State<*>
                val extraFlagState = label as State<*>
                val uiState = source as MutableState<*>
                // The scope is cast only to assert its type; this branch reads nothing from it and
                // emits without looking at p3.
                p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                val modifier = ModifierCompanion.INSTANCE
                // b_2.d with 1.0f on the empty Modifier gives the modifier materialized into the
                // box node below, while PlayerControls later gets its own modifier aligned inside
                // that box.
                val fillModifier = b_2.d(modifier, 1.0f)
                val measurePolicy = BoxLayout.measurePolicy(Alignments.TOP_START, false)
                val composerImpl = composer as ComposerImpl
                // The key hash and composition locals are captured before the node starts so the
                // setters that follow can write them onto it.
                val keyHash = composerImpl.compoundKeyHash.hashCode()
                val locals = composerImpl.currentCompositionLocalMap()
                val materialized = ModifierMaterializer.materialize(composer, fillModifier)
                val factory = ComposeNodeSetters.NEW_NODE
                composerImpl.startReusableNode()
                // createNode runs only while the composer is inserting, when this position has no
                // node yet; on recomposition useNode reuses the existing node. The end(true) after
                // PlayerControls closes it, so PlayerControls emits as its child.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                // Measure policy, locals, key hash, initialization and then the materialized
                // modifier are written in this order in every branch here that emits a node.
                NodeUpdater.set(composer, measurePolicy, ComposeNodeSetters.SET_MEASURE_POLICY)
                NodeUpdater.set(composer, locals, ComposeNodeSetters.SET_LOCALS)
                NodeUpdater.set(composer, keyHash, ComposeNodeSetters.SET_KEY_HASH)
                NodeUpdater.initialize(composer, ComposeNodeSetters.INIT)
                NodeUpdater.set(composer, materialized, ComposeNodeSetters.SET_MODIFIER)
                val screenState = state
                // Reading each State's value during composition subscribes this content to it, so
                // a change to the screen data, playback info or either flag recomposes the
                // controls. The casts assume those states hold PlayerScreenData, PlaybackInfo and
                // Booleans.
                val screenData = screenState.value as PlayerScreenData
                val playbackInfo = infoState.value as PlaybackInfo
                val details: MediaDetails = ControllerQueries.mediaDetails(controller)
                val stateFlag = stateFlagState.value as Boolean
                val extraFlag = extraFlagState.value as Boolean
                // True exactly when the controller reports a non-null next media item.
                val hasNext = ControllerQueries.nextMedia(controller) != null
                val empty = ComposerConstants.EMPTY

                // Remembered values are matched by position, so these remember blocks must keep
                // their order; adding or removing one shifts every later slot. Each
                // ViewModelCallback, ViewModelAction or ViewModelSetter is rebuilt only when vm is
                // a different instance or the slot is EMPTY on first composition. The
                // PlayerControls callbacks therefore stay identical across recompositions with the
                // same view model.
                val command17Changed = composerImpl.changedInstance(vm)
                var command17 = composerImpl.rememberedValue()
                if (command17Changed || command17 === empty) {
                    command17 = ViewModelCallback(vm, 17)
                    composerImpl.updateRememberedValue(command17)
                }
                val onCommand17 = command17 as Function0<Unit>

                val command18Changed = composerImpl.changedInstance(vm)
                var command18 = composerImpl.rememberedValue()
                if (command18Changed || command18 === empty) {
                    command18 = ViewModelCallback(vm, 18)
                    composerImpl.updateRememberedValue(command18)
                }
                val onCommand18 = command18 as Function0<Unit>

                // The non-short-circuit or lets all three changed calls run, each consuming its
                // own slot every time; with || a true first result would skip the others and
                // misalign the slots. A new ActionLambda is built when the screen state, the view
                // model or onSeek differs.
                val stateActionChanged =
                    composerImpl.changed(screenState) or composerImpl.changedInstance(vm) or composerImpl.changed(onSeek)
                var stateAction = composerImpl.rememberedValue()
                if (stateActionChanged || stateAction === empty) {
                    stateAction = ActionLambda(screenState, vm, onSeek)
                    composerImpl.updateRememberedValue(stateAction)
                }
                val onStateAction = stateAction as Function0<Unit>

                val action0Changed = composerImpl.changedInstance(vm)
                var action0 = composerImpl.rememberedValue()
                if (action0Changed || action0 === empty) {
                    action0 = ViewModelAction(vm, 0)
                    composerImpl.updateRememberedValue(action0)
                }
                val onAction0 = action0 as Function0<Unit>

                val action1Changed = composerImpl.changedInstance(vm)
                var action1 = composerImpl.rememberedValue()
                if (action1Changed || action1 === empty) {
                    action1 = ViewModelAction(vm, 1)
                    composerImpl.updateRememberedValue(action1)
                }
                val onAction1 = action1 as Function0<Unit>

                val value0Changed = composerImpl.changedInstance(vm)
                var value0 = composerImpl.rememberedValue()
                if (value0Changed || value0 === empty) {
                    value0 = ViewModelSetter(vm, 0)
                    composerImpl.updateRememberedValue(value0)
                }
                val onValue0 = value0 as Function1<Any?, Unit>

                val value1Changed = composerImpl.changedInstance(vm)
                var value1 = composerImpl.rememberedValue()
                if (value1Changed || value1 === empty) {
                    value1 = ViewModelSetter(vm, 1)
                    composerImpl.updateRememberedValue(value1)
                }
                val onValue1 = value1 as Function1<Any?, Unit>

                val value2Changed = composerImpl.changedInstance(vm)
                var value2 = composerImpl.rememberedValue()
                if (value2Changed || value2 === empty) {
                    value2 = ViewModelSetter(vm, 2)
                    composerImpl.updateRememberedValue(value2)
                }
                val onValue2 = value2 as Function1<Any?, Unit>

                // Null whenever the timer is inactive, otherwise the remaining value, or 0 if that
                // is null. Example: active with remaining 30000 gives 30000; active with null
                // gives 0; inactive with remaining 30000 gives null.
                val timerValue: Long?
                if ((uiState.value as PlayerUiState).timerActive) {
                    val remaining = (uiState.value as PlayerUiState).timerRemaining
                    timerValue = remaining ?: 0L
                } else {
                    timerValue = null
                }

                val action2Changed = composerImpl.changedInstance(vm)
                var action2 = composerImpl.rememberedValue()
                if (action2Changed || action2 === empty) {
                    action2 = ViewModelAction(vm, 2)
                    composerImpl.updateRememberedValue(action2)
                }
                val onAction2 = action2 as Function0<Unit>

                val action3Changed = composerImpl.changedInstance(vm)
                var action3 = composerImpl.rememberedValue()
                if (action3Changed || action3 === empty) {
                    action3 = ViewModelAction(vm, 3)
                    composerImpl.updateRememberedValue(action3)
                }
                val onAction3 = action3 as Function0<Unit>

                // align on BoxScopeInstance places the controls at OVERLAY_ALIGNMENT inside the
                // box node opened above.
                val overlayAlignment = Alignments.OVERLAY_ALIGNMENT
                PlayerControlsKt.PlayerControls(
                    screenData, playbackInfo, details, stateFlag, extraFlag, hasNext, onCommand17, onCommand18,
                    onStateAction, onAction0, onAction1, onValue0, onValue1, onValue2, timerValue, onAction2, onAction3,
                    BoxScopeInstance.INSTANCE.align(modifier, overlayAlignment), composer, 0
                )
                // Closes the box node begun by startReusableNode; without it the node group would
                // stay open past this lambda.
                composerImpl.end(true)
                return Unit
            }
            // ── Variant: 1 ─────────────────────────────────────────────────────────
            1 -> {
                val focusRequester = owner as FocusRequester
                val addonManager = source as AddonManager
                val onSubmit = callback as Function0<Unit>
                val focusNode = extra as FocusNode
                val text = label as String
                val onValueChange = action as Function1<Any?, Unit>
                p1 as ContentScope
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                // Masks bits 0 and 4 of the flags. For example, 16 gives shouldRun false, while 0,
                // 1 or 17 give true. shouldExecute gets bit 0 and this result; when it returns
                // false, the else branch calls skipToGroupEnd and the previous output stays.
                val shouldRun = (changedFlags and 0x11) != 16
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(changedFlags and 1, shouldRun)) {
                    val fieldPadding = LayoutTokenDefaults.tokens.fieldPadding
                    val modifier = ModifierCompanion.INSTANCE
                    val paddedModifier = BoxHelper.padding(modifier, fieldPadding)
                    val measurePolicy = BoxLayout.measurePolicy(Alignments.TOP_START, false)
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val locals = composerImpl.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, paddedModifier)
                    val factory = ComposeNodeSetters.NEW_NODE
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    NodeUpdater.set(composer, measurePolicy, ComposeNodeSetters.SET_MEASURE_POLICY)
                    NodeUpdater.set(composer, locals, ComposeNodeSetters.SET_LOCALS)
                    NodeUpdater.set(composer, keyHash, ComposeNodeSetters.SET_KEY_HASH)
                    NodeUpdater.initialize(composer, ComposeNodeSetters.INIT)
                    NodeUpdater.set(composer, materialized, ComposeNodeSetters.SET_MODIFIER)
                    // The field's modifier starts from b_2.f with 1.0f on the bare Modifier,
                    // attaches the FocusRequester from owner, and then gets the remembered
                    // focus-change listener.
                    val requesterModifier = FocusUtils.focusRequester(b_2.f(modifier, 1.0f), focusRequester)
                    // The focus listener, a StateSetter built with 0 over the manager and
                    // focusedState, is rebuilt only when addonManager changes or on first
                    // composition.
                    val managerChanged = composerImpl.changed(addonManager)
                    var focusListener = composerImpl.rememberedValue()
                    val focusedState = state
                    val empty = ComposerConstants.EMPTY
                    if (managerChanged || focusListener === empty) {
                        focusListener = StateSetter(addonManager, focusedState, 0)
                        composerImpl.updateRememberedValue(focusListener)
                    }
                    val focusModifier =
                        FocusUtils.onFocusChanged(requesterModifier, focusListener as Function1<Any?, Unit>)
                    val keyboardOptions = TextFieldOptions(1, 7, 113)
                    // The non-short-circuit or keeps each of the three checks consuming its slot.
                    // onSubmit and addonManager are compared with changed, focusNode by instance.
                    val submitChanged = composerImpl.changed(onSubmit) or composerImpl.changed(addonManager) or
                        composerImpl.changedInstance(focusNode)
                    var submitAction = composerImpl.rememberedValue()
                    if (submitChanged || submitAction === empty) {
                        // The TaggedLambda built with 5 captures the submit callback, manager,
                        // focus node and focused state, and becomes onDone, the first argument of
                        // TextFieldActions.
                        val tagged = TaggedLambda(5, onSubmit, addonManager, focusNode, focusedState)
                        composerImpl.updateRememberedValue(tagged)
                        submitAction = tagged
                    }
                    val onDone = submitAction as Function1<Any?, Unit>
                    val keyboardActions = TextFieldActions(onDone, null, 62)
                    val typographyLocal = TypographyLocals.LOCAL_TYPOGRAPHY
                    val bodyLarge = (composerImpl.consume(typographyLocal) as TextStyles).bodyLarge
                    val colorsLocal = ColorsLocal.LOCAL_COLORS
                    // bodyLarge from the current typography is recolored with the scheme's
                    // onSurface. Consuming both locals makes this content recompose when the
                    // theme's typography or colors change.
                    val textStyle = TextStyle.copy(
                        bodyLarge, (composerImpl.consume(colorsLocal) as ColorScheme).onSurface, 0L, null, null,
                        0L, 0L, null, 0, 3, 0L, null, null, 16711678
                    )
                    val cursorColor: Long
                    // The cursor takes the scheme's primary color while focusedState is true and
                    // Color2.DEFAULT otherwise. Each side opens a replace group under its own key,
                    // so the slot used by the consume call is not reused by the other side when
                    // focus flips. The unfocused side opens an empty group to keep both paths the
                    // same shape.
                    if (focusedState.value as Boolean) {
                        composerImpl.startReplaceGroup(-1713579749)
                        cursorColor = (composerImpl.consume(colorsLocal) as ColorScheme).primary
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(-1713579137)
                        composerImpl.end(false)
                        cursorColor = Color2.DEFAULT
                    }
                    // The label argument is a composable lambda remembered under a fixed key
                    // around a LabelLambda of the current text; the cursor color is wrapped in
                    // ColorValue.
                    TextField.compose(
                        text, onValueChange, focusModifier, false, false, textStyle, keyboardOptions, keyboardActions,
                        true, 0, 0, null, null, null, ColorValue(cursorColor),
                        ComposableLambdas.remember(1434958999, LabelLambda(text, 4), composer), composer,
                        100663296, 196608, 15896
                    )
                    // Closes the box node opened in this branch; only the executing path opens
                    // one, so the skip path has nothing to close.
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            // ── Variant: 2 ─────────────────────────────────────────────────────────
            2 -> {
                val viewModel = owner as ProfileViewModel
                val profilesState = source as MutableState<*>
                val context = action as Context
                val secondListState = callback as MutableState<*>
                val toggleTargetState = extra as MutableState<*>
                val labelState = label as MutableState<*>
                p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                // Reads both lists and the expanded flag as state values, which subscribes this
                // content to them. This branch neither checks p3 nor opens a node of its own;
                // profileSelector emits everything.
                val profiles = profilesState.value as List<*>
                val secondList = secondListState.value as List<*>
                val expandedState = state
                val expanded = expandedState.value as Boolean
                val composerImpl = composer as ComposerImpl
                // The toggle, a ToggleLambda built with 2 over expandedState and
                // toggleTargetState, is rebuilt only when expandedState changes or on first
                // composition.
                val expandedChanged = composerImpl.changed(expandedState)
                var toggle = composerImpl.rememberedValue()
                val empty = ComposerConstants.EMPTY
                if (expandedChanged || toggle === empty) {
                    toggle = ToggleLambda(expandedState, toggleTargetState, 2)
                    composerImpl.updateRememberedValue(toggle)
                }
                val onToggle = toggle as Function0<Unit>
                // Keyed on the view model and context instances and on profilesState.
                // toggleTargetState and labelState are captured by ProfileCreateAction but not
                // compared, so a new state object there alone does not rebuild it.
                val createChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(profilesState) or
                    composerImpl.changedInstance(context)
                var create = composerImpl.rememberedValue()
                if (createChanged || create === empty) {
                    create = ProfileCreateAction(viewModel, context, toggleTargetState, profilesState, labelState)
                    composerImpl.updateRememberedValue(create)
                }
                // Receives the profiles, the second list, the expanded flag, the toggle and the
                // create action as a five-argument function.
                ProfileComponents.profileSelector(
                    profiles, secondList, expanded, onToggle, create as Function5<*, *, *, *, *, *>, composer, 0
                )
                return Unit
            }
            // ── Variant: 3 ─────────────────────────────────────────────────────────
            3 -> {
                // Same padded box and text field as variant 1, but callback holds a FocusRequester
                // handed to the done action, and label holds the placeholder text. This branch has
                // no submit callback and no FocusNode.
                val focusRequester = owner as FocusRequester
                val addonManager = source as AddonManager
                val nextFocus = callback as FocusRequester
                val text = extra as String
                val onValueChange = action as Function1<Any?, Unit>
                val placeholder = label as String
                p1 as ContentScope
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val shouldRun = (changedFlags and 0x11) != 16
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(changedFlags and 1, shouldRun)) {
                    val fieldPadding = LayoutTokenDefaults.tokens.fieldPadding
                    val modifier = ModifierCompanion.INSTANCE
                    val paddedModifier = BoxHelper.padding(modifier, fieldPadding)
                    val measurePolicy = BoxLayout.measurePolicy(Alignments.TOP_START, false)
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val locals = composerImpl.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, paddedModifier)
                    val factory = ComposeNodeSetters.NEW_NODE
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    NodeUpdater.set(composer, measurePolicy, ComposeNodeSetters.SET_MEASURE_POLICY)
                    NodeUpdater.set(composer, locals, ComposeNodeSetters.SET_LOCALS)
                    NodeUpdater.set(composer, keyHash, ComposeNodeSetters.SET_KEY_HASH)
                    NodeUpdater.initialize(composer, ComposeNodeSetters.INIT)
                    NodeUpdater.set(composer, materialized, ComposeNodeSetters.SET_MODIFIER)
                    val requesterModifier = FocusUtils.focusRequester(b_2.f(modifier, 1.0f), focusRequester)
                    val managerChanged = composerImpl.changed(addonManager)
                    var focusListener = composerImpl.rememberedValue()
                    val focusedState = state
                    val empty = ComposerConstants.EMPTY
                    if (managerChanged || focusListener === empty) {
                        // Built with 3 here, against 0 in variant 1 and 5 in the default branch;
                        // like those, it is rebuilt only when addonManager changes.
                        focusListener = StateSetter(addonManager, focusedState, 3)
                        composerImpl.updateRememberedValue(focusListener)
                    }
                    val focusModifier =
                        FocusUtils.onFocusChanged(requesterModifier, focusListener as Function1<Any?, Unit>)
                    val keyboardOptions = TextFieldOptions(0, 7, 119)
                    // Rebuilt when the manager or nextFocus changes; both checks run because of
                    // the non-short-circuit or.
                    val doneChanged = composerImpl.changed(addonManager) or composerImpl.changed(nextFocus)
                    var doneAction = composerImpl.rememberedValue()
                    if (doneChanged || doneAction === empty) {
                        // SearchKeyboardActions built with 0 captures the manager, nextFocus and
                        // focusedState, and becomes onDone.
                        doneAction = SearchKeyboardActions(addonManager, nextFocus, focusedState, 0)
                        composerImpl.updateRememberedValue(doneAction)
                    }
                    val onDone = doneAction as Function1<Any?, Unit>
                    val keyboardActions = TextFieldActions(onDone, null, 62)
                    val typographyLocal = TypographyLocals.LOCAL_TYPOGRAPHY
                    val bodyLarge = (composerImpl.consume(typographyLocal) as TextStyles).bodyLarge
                    val colorsLocal = ColorsLocal.LOCAL_COLORS
                    val textStyle = TextStyle.copy(
                        bodyLarge, (composerImpl.consume(colorsLocal) as ColorScheme).onSurface, 0L, null, null,
                        0L, 0L, null, 0, 3, 0L, null, null, 16711678
                    )
                    val cursorColor: Long
                    if (focusedState.value as Boolean) {
                        // Same cursor rule as variant 1, primary when focused and Color2.DEFAULT
                        // otherwise, under replace-group keys of its own.
                        composerImpl.startReplaceGroup(2065812996)
                        cursorColor = (composerImpl.consume(colorsLocal) as ColorScheme).primary
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(2065813608)
                        composerImpl.end(false)
                        cursorColor = Color2.DEFAULT
                    }
                    // The label content is a PlaceholderLambda given both the current text and the
                    // placeholder string.
                    TextField.compose(
                        text, onValueChange, focusModifier, false, false, textStyle, keyboardOptions, keyboardActions,
                        true, 0, 0, null, null, null, ColorValue(cursorColor),
                        ComposableLambdas.remember(1562617696, PlaceholderLambda(text, placeholder, 2), composer),
                        composer, 102236160, 196608, 15896
                    )
                    // Closes the box node opened in this branch.
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            // ── Variant: 4 ─────────────────────────────────────────────────────────
            4 -> {
                val items = owner as ArrayList<*>
                val mode = action as LibraryMode
                val listFocus = callback as FocusRequester
                val selectionState = source as MutableState<*>
                val libraryViewModel = extra as LibraryViewModel
                val loginState = label as MutableState<*>
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                // Uses the same flag gating as the text-field branches. No node is opened here, so
                // the executing path ends without end(true).
                val shouldRun = (changedFlags and 0x11) != 16
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(changedFlags and 1, shouldRun)) {
                    val openState = state
                    // The item click handler, a ProfileStateLambda built with 7 over openState and
                    // selectionState, is rebuilt only when openState changes or on first
                    // composition.
                    val openChanged = composerImpl.changed(openState)
                    var itemClick = composerImpl.rememberedValue()
                    if (openChanged || itemClick === ComposerConstants.EMPTY) {
                        itemClick = ProfileStateLambda(openState, selectionState, 7)
                        composerImpl.updateRememberedValue(itemClick)
                    }
                    val onItemClick = itemClick as Function1<Any?, Unit>
                    val toolbar: ComposableLambda?
                    if (mode == LibraryMode.Cloud) {
                        composerImpl.startReplaceGroup(1093349033)
                        // Remembered under a fixed key around a ToolbarShelfLambda capturing the
                        // library view model and the login state.
                        toolbar = ComposableLambdas.remember(
                            -764111233, ToolbarShelfLambda(libraryViewModel, loginState, 0), composer
                        )
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(1094239508)
                        composerImpl.end(false)
                        toolbar = null
                    }
                    // libraryContent gets the items, mode, list FocusRequester, click handler and
                    // optional toolbar.
                    LibraryScreenComposables.libraryContent(items, mode, listFocus, onItemClick, toolbar, composer, 384)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            // ── Other variants ─────────────────────────────────────────────────────
            else -> {
                val focusRequester = owner as FocusRequester
                val addonManager = source as AddonManager
                val focusNode = callback as FocusNode
                val text = extra as String
                val onValueChange = action as Function1<Any?, Unit>
                val nextFocus = label as FocusRequester
                p1 as ContentScope
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val shouldRun = (changedFlags and 0x11) != 16
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(changedFlags and 1, shouldRun)) {
                    // The modifier chain is built from the inside out: b_2.f with 1.0f, then
                    // paddingDefault with the start-padding token, then the FocusRequester. Below,
                    // a focus-event listener, a focus-change listener and a key handler wrap it in
                    // that order.
                    val baseModifier = FocusUtils.focusRequester(
                        BoxHelper.paddingDefault(
                            b_2.f(ModifierCompanion.INSTANCE, 1.0f), LayoutTokenDefaults.tokens.startPadding, 14
                        ),
                        focusRequester
                    )
                    var eventListener = composerImpl.rememberedValue()
                    val focusedState = state
                    val empty = ComposerConstants.EMPTY
                    // No key is compared here, so the CaseDispatchCallback built with 25 over
                    // focusedState is created on first composition and reused for as long as this
                    // slot lives.
                    if (eventListener === empty) {
                        eventListener = CaseDispatchCallback(25, focusedState)
                        composerImpl.updateRememberedValue(eventListener)
                    }
                    val eventModifier = FocusUtils.onFocusEvent(baseModifier, eventListener as Function1<Any?, Unit>)
                    // Rebuilt only when addonManager changes, as in variants 1 and 3, but built
                    // with 5.
                    val managerChanged = composerImpl.changed(addonManager)
                    var focusListener = composerImpl.rememberedValue()
                    if (managerChanged || focusListener === empty) {
                        focusListener = StateSetter(addonManager, focusedState, 5)
                        composerImpl.updateRememberedValue(focusListener)
                    }
                    val focusModifier =
                        FocusUtils.onFocusChanged(eventModifier, focusListener as Function1<Any?, Unit>)
                    // The key handler, a DialogTextCallback built with 2 over focusedState, the
                    // manager and the focus node, is rebuilt when the manager changes or a
                    // different FocusNode instance arrives.
                    val keyChanged = composerImpl.changed(addonManager) or composerImpl.changedInstance(focusNode)
                    var keyHandler = composerImpl.rememberedValue()
                    if (keyChanged || keyHandler === empty) {
                        keyHandler = DialogTextCallback(2, focusedState, addonManager, focusNode)
                        composerImpl.updateRememberedValue(keyHandler)
                    }
                    val keyModifier = KeyCodeMapper.onKeyEvent(focusModifier, keyHandler as Function1<Any?, Unit>)
                    // Passed to TextField as its fifth argument, the inverse of the current focus
                    // flag; variants 1 and 3 pass false there.
                    val notFocused = !(focusedState.value as Boolean)
                    val keyboardOptions = TextFieldOptions(0, 7, 119)
                    // Keyed only on addonManager; nextFocus and focusedState are captured by the
                    // action but not compared. SearchKeyboardActions is built with 1 here, against
                    // 0 in variant 3.
                    val doneChanged = composerImpl.changed(addonManager)
                    var doneAction = composerImpl.rememberedValue()
                    if (doneChanged || doneAction === empty) {
                        doneAction = SearchKeyboardActions(addonManager, nextFocus, focusedState, 1)
                        composerImpl.updateRememberedValue(doneAction)
                    }
                    val onDone = doneAction as Function1<Any?, Unit>
                    val keyboardActions = TextFieldActions(onDone, null, 62)
                    val bodyLarge = (composerImpl.consume(TypographyLocals.LOCAL_TYPOGRAPHY) as TextStyles).bodyLarge
                    val colorsLocal = ColorsLocal.LOCAL_COLORS
                    val textStyle = TextStyle.copy(
                        bodyLarge, (composerImpl.consume(colorsLocal) as ColorScheme).onSurface, 0L, null, null,
                        0L, 0L, null, 0, 3, 0L, null, null, 16711678
                    )
                    val cursorColor: Long
                    // Unlike variants 1 and 3, the focused cursor uses the scheme's accent color;
                    // when unfocused it is Color2.DEFAULT.
                    if (focusedState.value as Boolean) {
                        composerImpl.startReplaceGroup(-960909323)
                        cursorColor = (composerImpl.consume(colorsLocal) as ColorScheme).accent
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(-960908649)
                        composerImpl.end(false)
                        cursorColor = Color2.DEFAULT
                    }
                    // Gets the key-handling modifier, so the focus and key listeners wrap the text
                    // field. No box node was opened in this branch, so nothing is closed after it.
                    TextField.compose(
                        text, onValueChange, keyModifier, false, notFocused, textStyle, keyboardOptions,
                        keyboardActions, true, 0, 0, null, null, null, ColorValue(cursorColor),
                        ComposableLambdas.remember(-22982449, LabelLambda(text, 23), composer), composer,
                        102236160, 196608, 15880
                    )
                } else {
                    // Taken when shouldExecute returns false; the composer skips past this group's
                    // stored content.
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    // ── Variant: 1 ────────────────────────────────────────────────────────────
    constructor(
        focusRequester: FocusRequester,
        addonManager: AddonManager,
        onSubmit: Function0<Unit>,
        focusNode: FocusNode,
        text: String,
        onValueChange: Function1<Any?, Unit>,
        focusedState: MutableState<*>
    ) {
        // Fixes variant 1. The FocusNode goes to extra and the text to label, the reverse of the
        // general constructor, matching the variant-1 casts; onSubmit lands in callback.
        this.variant = 1
        this.owner = focusRequester
        this.source = addonManager
        this.callback = onSubmit
        this.extra = focusNode
        this.label = text
        this.action = onValueChange
        this.state = focusedState
    }

    // ── Variant: 0 ────────────────────────────────────────────────────────────
    constructor(
        vm: PlayerViewModel2,
        screenState: MutableState<*>,
        onSeek: Function1<Any?, Unit>,
        infoState: MutableState<*>,
        stateFlagState: MutableState<*>,
        extraFlagState: MutableState<*>,
        uiState: MutableState<*>
    ) {
        // Fixes variant 0. The screen-data state goes to state and the UI state holding the timer
        // fields to source. The other three states fill callback, extra and label, which invoke
        // reads as playback info, state flag and extra flag.
        this.variant = 0
        this.owner = vm
        this.state = screenState
        this.action = onSeek
        this.callback = infoState
        this.extra = stateFlagState
        this.label = extraFlagState
        this.source = uiState
    }

    // ── Variant: 2 ────────────────────────────────────────────────────────────
    constructor(
        expandedState: MutableState<*>,
        viewModel: ProfileViewModel,
        profilesState: MutableState<*>,
        context: Context,
        secondListState: MutableState<*>,
        toggleTargetState: MutableState<*>,
        labelState: MutableState<*>
    ) {
        // Fixes variant 2. The Android Context is stored in action and the expanded-flag state in
        // state, where the toggle and the selector read it.
        this.variant = 2
        this.state = expandedState
        this.owner = viewModel
        this.source = profilesState
        this.action = context
        this.callback = secondListState
        this.extra = toggleTargetState
        this.label = labelState
    }

    // ── Variant: 4 ────────────────────────────────────────────────────────────
    constructor(
        items: ArrayList<*>,
        mode: LibraryMode,
        listFocus: FocusRequester,
        openState: MutableState<*>,
        selectionState: MutableState<*>,
        libraryViewModel: LibraryViewModel,
        loginState: MutableState<*>
    ) {
        // Fixes variant 4: items go to owner, the LibraryMode to action, the open state to state
        // and the login state to label, as the variant-4 branch casts them.
        this.variant = 4
        this.owner = items
        this.action = mode
        this.callback = listFocus
        this.state = openState
        this.source = selectionState
        this.extra = libraryViewModel
        this.label = loginState
    }
}
