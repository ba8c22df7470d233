/*
 * Builds the Compose UI for several settings screens from one Function3 object: the party screen,
 * two input dialogs, an integration group list, a regex preset editor and appearance settings.
 * Each constructor packs its arguments into the same generic slots and fixes variant. invoke then
 * reads variant, casts the slots back to the types that branch expects and emits that layout.
 * Every branch first tests the changed bits and either emits its content or calls X. Callback
 * objects for child composables are read back from R and rebuilt only when their inputs change, so
 * primaryState and secondaryState travel from the constructor into those children.
 */
package app.dispatch

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.common.ComposerHelpers
import app.dialogs.SubmitAction
import app.groups.GroupListContent
import app.integrations.IntegrationActions
import app.integrations.IntegrationState
import app.party.Party
import app.party.GardaNiaState
import app.player.AppearanceListContent
import app.player.FocusAction
import app.player.InputFieldContent
import app.settings.AppTheme
import app.settings.AppearanceSettingsModel
import app.settings.AppearanceState
import app.settings.AppearanceToggle
import app.settings.ConfirmLabel
import app.settings.DialogButtonLabels
import app.settings.DialogFieldContent
import app.settings.EntrySettingsViewModel
import app.settings.FocusStateUpdater
import app.settings.GroupSettingsModel
import app.settings.InputSettingsViewModel
import app.settings.ScrollIndicators
import app.settings.SettingsComponents
import app.settings.StateResetAction
import app.theme.Dimens
import app.ui.GroupHelpers
import x2.m2_2
import ui.shapes.j2_2

/**
 * Composable content for settings scaffolds, dialogs and group cards; [variant] selects which body runs.
 */
class SettingsBlockContent : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Picks the branch of invoke: 0 for the party screen, 1 and 2 for the two input dialogs, 3 for
     * the integration list and 4 for the preset editor. The appearance constructor sets 5, and the
     * else branch handles 5 and any other unmatched value.
     */
    @JvmField val variant: Int
    /**
     * Generic slot whose type depends on variant: a Party for 0, a FocusRequester for 1 and 2, an
     * IntegrationState for 3, a preset List for 4 and an AppearanceSettingsModel otherwise. invoke
     * casts it back, so a value of the wrong type throws there.
     */
    @JvmField val subject: Any?
    @JvmField val detail: Any?
    @JvmField val extra: Any?
    @JvmField val related: Any?
    @JvmField val primaryState: MutableState
    /**
     * With primaryState, this is handed to the child content of every branch. In 1 and 2,
     * primaryState feeds the field focus updater and secondaryState is the input state. In 4 they
     * are the input and error states, and in the appearance branch the appearance state and a
     * focus state.
     */
    @JvmField val secondaryState: MutableState
    /**
     * Holds a MutableState in variant 0 and the appearance branch, the confirm State in 1 and 2, a
     * plain String in 3 and the focused-state flag in 4.
     */
    @JvmField val payload: Any?
    @JvmField val attachment: Any?
    @JvmField val callback: Any?

    constructor(
        party: Party?,
        mode: PartyScreenMode?,
        uiState: GardaNiaState?,
        pendingParty: Party?,
        primaryState: MutableState,
        secondaryState: MutableState,
        payload: MutableState?,
        attachment: MutableState?,
        callback: Function1<*, *>?,
    ) {
        // The party-screen constructor fixes variant 0 and stores the party, mode, screen state
        // and pending party in the slots that branch 0 casts back in the same order.
        variant = 0
        subject = party
        detail = mode
        extra = uiState
        related = pendingParty
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        this.payload = payload
        this.attachment = attachment
        this.callback = callback
    }

    /**
     * Only variant 0 uses receiver, casting it to ColumnScope. The other variants ignore it.
     * composerArg must be both a Composer and a g1.k0_2, and changedArg must be an Int, or the casts
     * throw. The method always returns Unit.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Read into a local once, so the when below dispatches on a single value for the whole
        // call.
        val variant = this.variant
        // Passed as the first argument of d0.q_2.d for each of the three box layouts below.
        val topStart = w1.b_2.a
        // The base modifier that every branch extends for width, spacing and focus targets.
        val modifier = w1.n_2.b
        // Sentinel compared with each value read from R. A new object is built and passed to o0
        // only when they are equal, so a stored object is reused on later calls until its checked
        // inputs change.
        val empty = g1.m_2.a
        when (variant) {
            0 -> {
                var hostLine: String? = null
                // These casts undo the slot packing of the variant-0 constructor. A slot that
                // holds another type throws ClassCastException here.
                val party = subject as Party?
                val mode = detail as PartyScreenMode?
                val uiState = extra as GardaNiaState?
                val pendingParty = related as Party?
                val payloadState = payload as MutableState?
                val attachmentState = attachment as MutableState?
                val onAction = callback as Function1<*, *>?
                val scope = receiver as ColumnScope
                val composer = composerArg as Composer
                var changed = changedArg as Int
                // When both bit 1 and bit 2 are clear, they are filled from f(scope): 2 if it
                // returns false, 4 if it returns true. For example, changedArg 0 becomes 2 or 4,
                // while changedArg 18 already has bit 2 set and stays as it is.
                if ((changed and 6) == 0) {
                    changed = changed or (if (!(composer as g1.k0_2).f(scope)) 2 else 4)
                }
                // The body is skipped only when the masked bits equal exactly 18. For example, 18
                // and 0x13 is 18, so shouldRun is false. 2 and 0x13 is 2, and 19 and 0x13 is 19,
                // so both run.
                val shouldRun = (changed and 0x13) != 18
                val composerImpl = composer as g1.k0_2
                // U gets bit 1 of changed together with shouldRun. When it returns false, the else
                // branch calls X and nothing is emitted.
                if (composerImpl.U(changed and 1, shouldRun)) {
                    // The title resource is resolved on every run, whatever the party or mode.
                    val title = a.a_2.T(com.sysalin.tv.R.string.party_title, composer)
                    val hostName: String?
                    if (party != null) {
                        // The host line is only shown outside of join mode.
                        val hostedParty: Party? = if (mode != PartyScreenMode.Join) party else null
                        // hostedParty is non-null only for a non-null party outside Join mode. The
                        // host is then found through that party's own hostId. A missing member or
                        // a null displayName leaves hostName null.
                        if (hostedParty != null) {
                            val host = hostedParty.findMember(party.hostId)
                            hostName = host?.displayName
                        } else {
                            hostName = null
                        }
                    } else {
                        hostName = null
                    }
                    // Both arms pass a different integer to d0. Only the non-null arm formats the
                    // hosted-by text, and the single p(false) after the if closes whichever arm
                    // ran.
                    if (hostName == null) {
                        composerImpl.d0(1472557822)
                    } else {
                        composerImpl.d0(1472557823)
                        // hostName is the only format argument given to party_hosted_by.
                        hostLine = a.a_2.U(com.sysalin.tv.R.string.party_hosted_by, arrayOf<Any?>(hostName), composer)
                    }
                    composerImpl.p(false)
                    // With no host name, the settings description is used instead. For example, in
                    // Join mode hostedParty is null, so hostName and hostLine are null and the
                    // description text is shown.
                    if (hostLine == null) {
                        hostLine = GroupHelpers.groupedString(
                            composerImpl, 1987166946, com.sysalin.tv.R.string.party_settings_description, composer, false,
                        )
                    } else {
                        // This arm makes a bare d0 and p(false) pair with nothing between them
                        // when a host line already exists.
                        composerImpl.d0(1987159227)
                        composerImpl.p(false)
                    }
                    // The header receives the title and then hostLine, which cannot be null at
                    // this point.
                    SettingsComponents.SettingsHeader(0, 4, composer, title, hostLine, null)
                    // Starts from ColumnScope.a on the receiver scope, then passes horizontalInset
                    // as the first spacing value. The trailing 14 is passed along unchanged.
                    val contentModifier = d0.b_2.y(
                        androidx.compose.foundation.layout.b_2.f(ColumnScope.a(scope, modifier), 1.0f),
                        SettingsComponents.horizontalInset(composer), 0.0f, 0.0f, 0.0f, 14,
                    )
                    // ContentTransitions(14) is built on the first run only. No input is checked
                    // before reuse, so every later call keeps that same object.
                    var transition = composerImpl.R()
                    if (transition === empty) {
                        transition = ContentTransitions(14)
                        composerImpl.o0(transition)
                    }
                    val transitionSpec = transition as Function1<*, *>
                    // Passes mode as the first argument, with the label "partyScreenMode". The
                    // body wraps a new PartyModeContent on each run, holding the screen state,
                    // both parties, both constructor states, the payload and attachment states and
                    // onAction.
                    u.j_2.a(
                        mode, contentModifier, transitionSpec, null, "partyScreenMode", null,
                        q1.y_2.d(
                            391035935,
                            PartyModeContent(
                                uiState, party, pendingParty, primaryState, secondaryState,
                                payloadState, attachmentState, onAction,
                            ),
                            composer,
                        ),
                        composer, 1597824, 40,
                    )
                } else {
                    // Reached when U returns false, so neither the header nor the mode content is
                    // emitted.
                    composerImpl.X()
                }
            }
            1 -> {
                // Variant 1 unpacks the slots of the ten-argument constructor. Here attachment
                // must be an InputSettingsViewModel, while variant 2 casts the same slot to
                // EntrySettingsViewModel.
                val focusRequester = subject as FocusRequester?
                val keyboard = related as m2_2?
                val onFirst = detail as Function0<*>?
                val onSecond = extra as Function0<*>?
                val confirmState = payload as State?
                val viewModel = attachment as InputSettingsViewModel?
                val onConfirm = callback as Function0<*>?
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // Only bits 0 and 4 are tested here. For example, 16 and 0x11 is 16, so the body
                // is skipped. 17 and 0x11 is 17, and 0 gives 0, so both run.
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, shouldRun)) {
                    val fillWidth = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
                    var focusListener = composerImpl.R()
                    val fieldFocusState = primaryState
                    // FocusStateUpdater(0, primaryState) is stored only when nothing is stored
                    // yet. It keeps the primaryState of the first run even if a later instance
                    // carries a different state.
                    if (focusListener === empty) {
                        focusListener = FocusStateUpdater(0, fieldFocusState)
                        composerImpl.o0(focusListener)
                    }
                    // b2.d_2.i combines the stored FocusStateUpdater with fillWidth to form the
                    // field's modifier.
                    val fieldModifier = b2.d_2.i(fillWidth, focusListener as Function1<*, *>)
                    // The same surface color is passed for both color arguments.
                    val surfaceColors = y5.m_2.b(
                        AppTheme.colors(composer).surface, AppTheme.colors(composer).surface, composer, 0, 58,
                    )
                    val dimens = Dimens.values
                    val borderWidth = dimens.borderWidth
                    val itemSpacing = dimens.itemSpacing
                    // The idle border uses the outline color at borderWidth, and the focused
                    // border comes from AppTheme.borders at focusBorderWidth. Both use a 10f
                    // corner shape, and y5.m_2.a combines the pair.
                    val border = x.m_2.a(AppTheme.colors(composer).outline, borderWidth)
                    val cornerRadius = 10f
                    val shape = k0.g_2.b(cornerRadius)
                    val idleBorder = y5.c_2(border, shape, 2)
                    val focusBorder = AppTheme.borders(composer).focusBorder(dimens.focusBorderWidth, 1.0f)
                    val focusedShape = k0.g_2.b(cornerRadius)
                    val surfaceBorder = y5.m_2.a(idleBorder, y5.c_2(focusBorder, focusedShape, 2), composer, 4)
                    val surfaceShape = y5.m_2.e(k0.g_2.b(cornerRadius), 6)
                    val surfaceScale = y5.m_2.d(1.0f, 5)
                    // FocusAction(focusRequester, 2) is stored once. Clicking the field surface
                    // runs the action built with the requester of the first run.
                    var requestFocus = composerImpl.R()
                    if (requestFocus === empty) {
                        requestFocus = FocusAction(focusRequester, 2)
                        composerImpl.o0(requestFocus)
                    }
                    val onSurfaceClick = requestFocus as Function0<*>
                    val inputState = secondaryState
                    // The field surface's body is a DialogFieldContent that gets the requester,
                    // keyboard, input state, focus state and a final 0. It is wrapped by q1.y_2.d
                    // with a fixed integer.
                    y5.h1_2.c(
                        onSurfaceClick, fieldModifier, null, surfaceShape, surfaceColors, surfaceScale, surfaceBorder,
                        null, null,
                        q1.y_2.d(-118353395, DialogFieldContent(focusRequester, keyboard, inputState, fieldFocusState, 0), composer),
                        composer, 805306374, 388,
                    )
                    // The three buttons under the field sit in a row that is built as a layout
                    // node by the calls below.
                    val rowModifier = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
                    val rowPolicy = d0.v1_2.a(d0.i_2.b, w1.b_2.j, composer, 6)
                    val rowHash = composerImpl.T.hashCode()
                    val rowLocals = composerImpl.l()
                    val rowMaterialized = w1.a_2.c(composer, rowModifier)
                    val nodeFactory = w2.i_2.b
                    // Emits the layout node by hand: create or reuse it, then set policy, locals, hash and modifier.
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    // The new node gets the policy, locals, hash and materialized modifier, in
                    // that order, with g1.h_2.y between the hash and the modifier.
                    g1.h_2.F(composer, rowPolicy, w2.i_2.f)
                    g1.h_2.F(composer, rowLocals, w2.i_2.e)
                    g1.h_2.F(composer, rowHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, rowMaterialized, w2.i_2.d)
                    // onFirst is passed through as given, so a null callback reaches the button
                    // unchanged. The button uses surface and onSurface colors and the
                    // inputLeadingLabel.
                    y5.h1_2.a(
                        onFirst, null, false, null, null,
                        y5.f_2.b(
                            AppTheme.colors(composer).surface, AppTheme.colors(composer).onSurface,
                            0L, 0L, 0L, 0L, composer, 252,
                        ),
                        null, null, DialogButtonLabels.inputLeadingLabel, composer, 0, 384, 3966,
                    )
                    // Adds a gap of itemSpacing between two buttons through d0.b_2.f.
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, itemSpacing))
                    y5.h1_2.a(
                        onSecond, null, false, null, null,
                        y5.f_2.b(
                            AppTheme.colors(composer).surface, AppTheme.colors(composer).onSurface,
                            0L, 0L, 0L, 0L, composer, 252,
                        ),
                        null, null, DialogButtonLabels.inputMiddleLabel, composer, 0, 384, 3966,
                    )
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, itemSpacing))
                    // SubmitAction is rebuilt when any of the four inputs differs from the last
                    // run, or when nothing is stored yet. The states and callback are checked with
                    // f and the view model with h. For example, a new onConfirm lambda alone
                    // triggers a rebuild.
                    val confirmChanged = composerImpl.f(confirmState) or composerImpl.h(viewModel) or
                        composerImpl.f(inputState) or composerImpl.f(onConfirm)
                    var submit = composerImpl.R()
                    if (confirmChanged || submit === empty) {
                        // SubmitAction gets the view model, the confirm callback, the confirm
                        // state and the input state, with 2 as its last argument; variant 2 passes
                        // 4.
                        submit = SubmitAction(viewModel, onConfirm, confirmState, inputState, 2)
                        composerImpl.o0(submit)
                    }
                    // Unlike the two surface-colored buttons, the confirm button uses the primary
                    // color. Its label is a ConfirmLabel that reads confirmState.
                    y5.h1_2.a(
                        submit as Function0<*>, null, false, null, null,
                        y5.f_2.b(
                            AppTheme.colors(composer).primary, AppTheme.colors(composer).onSurface,
                            0L, 0L, 0L, 0L, composer, 252,
                        ),
                        null, null,
                        q1.y_2.d(1095093731, ConfirmLabel(confirmState, 0), composer),
                        composer, 0, 384, 3966,
                    )
                    // p(true) closes the row node started above.
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
            }
            2 -> {
                // Variant 2 builds the same dialog as variant 1, but for EntrySettingsViewModel.
                // Only the view model type, the labels and the integers passed to the helper
                // constructors and q1.y_2.d differ, so a change to one dialog usually needs the
                // same change in the other.
                val focusRequester = subject as FocusRequester?
                val keyboard = related as m2_2?
                val onFirst = detail as Function0<*>?
                val onSecond = extra as Function0<*>?
                val confirmState = payload as State?
                val viewModel = attachment as EntrySettingsViewModel?
                val onConfirm = callback as Function0<*>?
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, shouldRun)) {
                    val fillWidth = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
                    var focusListener = composerImpl.R()
                    val fieldFocusState = primaryState
                    if (focusListener === empty) {
                        // Passes 16 where variant 1 passes 0. As in variant 1, the updater is
                        // stored once and keeps the first run's primaryState.
                        focusListener = FocusStateUpdater(16, fieldFocusState)
                        composerImpl.o0(focusListener)
                    }
                    val fieldModifier = b2.d_2.i(fillWidth, focusListener as Function1<*, *>)
                    val surfaceColors = y5.m_2.b(
                        AppTheme.colors(composer).surface, AppTheme.colors(composer).surface, composer, 0, 58,
                    )
                    val dimens = Dimens.values
                    val borderWidth = dimens.borderWidth
                    val itemSpacing = dimens.itemSpacing
                    val border = x.m_2.a(AppTheme.colors(composer).outline, borderWidth)
                    val cornerRadius = 10f
                    val shape = k0.g_2.b(cornerRadius)
                    val idleBorder = y5.c_2(border, shape, 2)
                    val focusBorder = AppTheme.borders(composer).focusBorder(dimens.focusBorderWidth, 1.0f)
                    val focusedShape = k0.g_2.b(cornerRadius)
                    val surfaceBorder = y5.m_2.a(idleBorder, y5.c_2(focusBorder, focusedShape, 2), composer, 4)
                    val surfaceShape = y5.m_2.e(k0.g_2.b(cornerRadius), 6)
                    val surfaceScale = y5.m_2.d(1.0f, 5)
                    var requestFocus = composerImpl.R()
                    if (requestFocus === empty) {
                        // FocusAction gets 5 here, where variant 1 passes 2.
                        requestFocus = FocusAction(focusRequester, 5)
                        composerImpl.o0(requestFocus)
                    }
                    val onSurfaceClick = requestFocus as Function0<*>
                    val inputState = secondaryState
                    // DialogFieldContent gets a final 1 here, where variant 1 passes 0.
                    y5.h1_2.c(
                        onSurfaceClick, fieldModifier, null, surfaceShape, surfaceColors, surfaceScale, surfaceBorder,
                        null, null,
                        q1.y_2.d(1417525718, DialogFieldContent(focusRequester, keyboard, inputState, fieldFocusState, 1), composer),
                        composer, 805306374, 388,
                    )
                    val rowModifier = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
                    val rowPolicy = d0.v1_2.a(d0.i_2.b, w1.b_2.j, composer, 6)
                    val rowHash = composerImpl.T.hashCode()
                    val rowLocals = composerImpl.l()
                    val rowMaterialized = w1.a_2.c(composer, rowModifier)
                    val nodeFactory = w2.i_2.b
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, rowPolicy, w2.i_2.f)
                    g1.h_2.F(composer, rowLocals, w2.i_2.e)
                    g1.h_2.F(composer, rowHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, rowMaterialized, w2.i_2.d)
                    // Same button as in variant 1, but labelled with the entry labels from
                    // DialogButtonLabels.
                    y5.h1_2.a(
                        onFirst, null, false, null, null,
                        y5.f_2.b(
                            AppTheme.colors(composer).surface, AppTheme.colors(composer).onSurface,
                            0L, 0L, 0L, 0L, composer, 252,
                        ),
                        null, null, DialogButtonLabels.entryLeadingLabel, composer, 0, 384, 3966,
                    )
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, itemSpacing))
                    y5.h1_2.a(
                        onSecond, null, false, null, null,
                        y5.f_2.b(
                            AppTheme.colors(composer).surface, AppTheme.colors(composer).onSurface,
                            0L, 0L, 0L, 0L, composer, 252,
                        ),
                        null, null, DialogButtonLabels.entryMiddleLabel, composer, 0, 384, 3966,
                    )
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, itemSpacing))
                    // Uses the same rebuild rule as variant 1: any change in the confirm state,
                    // view model, input state or callback rebuilds the action.
                    val confirmChanged = composerImpl.f(confirmState) or composerImpl.h(viewModel) or
                        composerImpl.f(inputState) or composerImpl.f(onConfirm)
                    var submit = composerImpl.R()
                    if (confirmChanged || submit === empty) {
                        // SubmitAction gets 4 as its last argument here, where variant 1 passes 2.
                        submit = SubmitAction(viewModel, onConfirm, confirmState, inputState, 4)
                        composerImpl.o0(submit)
                    }
                    y5.h1_2.a(
                        submit as Function0<*>, null, false, null, null,
                        y5.f_2.b(
                            AppTheme.colors(composer).primary, AppTheme.colors(composer).onSurface,
                            0L, 0L, 0L, 0L, composer, 252,
                        ),
                        null, null,
                        q1.y_2.d(1310567340, ConfirmLabel(confirmState, 1), composer),
                        composer, 0, 384, 3966,
                    )
                    // Closes the row node started above.
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
            }
            3 -> {
                // Variant 3 unpacks the integration constructor: payload is cast to String,
                // attachment to State and callback to Context.
                val integrationState = subject as IntegrationState?
                val groupModel = related as GroupSettingsModel?
                val focusRequester = detail as FocusRequester?
                val actions = extra as IntegrationActions?
                val text = payload as String?
                val textState = attachment as State?
                val context = callback as Context?
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, shouldRun)) {
                    // The list state is created with 0 and 0 and handed to both the list and the
                    // scrollbar, so the indicator reads the same list.
                    val listState = f0.m0_2.b(0, 0, composer, 0, 3)
                    // Starts the box node that holds the list and its scrollbar, emitted by hand
                    // like the rows above.
                    val boxModifier = androidx.compose.foundation.layout.b_2.d(modifier, 1.0f)
                    val boxPolicy = d0.q_2.d(topStart, false)
                    val boxHash = composerImpl.T.hashCode()
                    val boxLocals = composerImpl.l()
                    val boxMaterialized = w1.a_2.c(composer, boxModifier)
                    val nodeFactory = w2.i_2.b
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, boxPolicy, w2.i_2.f)
                    g1.h_2.F(composer, boxLocals, w2.i_2.e)
                    g1.h_2.F(composer, boxHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, boxMaterialized, w2.i_2.d)
                    val listModifier = androidx.compose.foundation.layout.b_2.d(modifier, 1.0f)
                    // Only the fourth padding value is set, to itemSpacing, and 7 is passed with
                    // it.
                    val contentPadding = d0.b_2.e(0.0f, 0.0f, 0.0f, Dimens.values.itemSpacing, 7)
                    val arrangement = d0.i_2.g(10f)
                    // GroupListContent is rebuilt when any of seven inputs changes. primaryState
                    // and secondaryState are not checked, so the stored content keeps the states
                    // of the run that built it.
                    val contentChanged = composerImpl.f(integrationState) or composerImpl.h(groupModel) or
                        composerImpl.f(focusRequester) or composerImpl.h(actions) or composerImpl.f(text) or
                        composerImpl.f(textState) or composerImpl.h(context)
                    var content = composerImpl.R()
                    if (contentChanged || content === empty) {
                        content = GroupListContent(
                            actions, integrationState, groupModel, focusRequester, text, context, textState,
                            primaryState, secondaryState,
                        )
                        composerImpl.o0(content)
                    }
                    // The stored GroupListContent is passed as the list's content function, next
                    // to the list state and padding built above.
                    d7.a_2.H(
                        listModifier, listState, contentPadding, arrangement, null, null, false, null,
                        content as Function1<*, *>, composer, 24582, 488,
                    )
                    // The scrollbar gets the same listState as the list.
                    ScrollIndicators.ScrollbarIndicator(listState, null, composer, 6)
                    // Closes the box started at the top of this branch.
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
            }
            4 -> {
                // Variant 4 unpacks the preset constructor: payload is the focused-state flag,
                // related the field requester, detail the keyboard and attachment the current
                // value.
                val presets = subject as List<*>?
                val focusedState = payload as MutableState?
                val focusRequester = related as FocusRequester?
                val keyboard = detail as m2_2?
                val onFirst = extra as Function0<*>?
                val currentValue = attachment as String?
                val onSave = callback as Function1<*, *>?
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, shouldRun)) {
                    // The outer box builds on fillWidth, with 460f passed as its second numeric
                    // argument.
                    val boxModifier = androidx.compose.foundation.layout.b_2.i(
                        androidx.compose.foundation.layout.b_2.f(modifier, 1.0f), 0.0f, 460f, 1,
                    )
                    val boxPolicy = d0.q_2.d(topStart, false)
                    val boxHash = composerImpl.T.hashCode()
                    val boxLocals = composerImpl.l()
                    val boxMaterialized = w1.a_2.c(composer, boxModifier)
                    val nodeFactory = w2.i_2.b
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    // The setter objects are held in locals so the column and row below reuse
                    // them.
                    val setPolicy = w2.i_2.f
                    g1.h_2.F(composer, boxPolicy, setPolicy)
                    val setLocals = w2.i_2.e
                    g1.h_2.F(composer, boxLocals, setLocals)
                    val boxHashValue: Int = boxHash
                    val setHash = w2.i_2.g
                    g1.h_2.F(composer, boxHashValue, setHash)
                    val setHashIfChanged = w2.i_2.h
                    g1.h_2.y(composer, setHashIfChanged)
                    val setModifier = w2.i_2.d
                    g1.h_2.F(composer, boxMaterialized, setModifier)
                    val columnModifier = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
                    val dimens = Dimens.values
                    val sectionSpacing = dimens.sectionSpacing
                    val itemSpacing = dimens.itemSpacing
                    // The column uses sectionSpacing between its children: the heading, preset
                    // list, field, optional error and button row.
                    val columnPolicy = d0.y_2.a(d0.i_2.g(sectionSpacing), w1.b_2.m, composer, 0)
                    val columnHash = composerImpl.T.hashCode()
                    val columnLocals = composerImpl.l()
                    val columnMaterialized = w1.a_2.c(composer, columnModifier)
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, columnPolicy, setPolicy)
                    g1.h_2.F(composer, columnLocals, setLocals)
                    // setNodeHash takes the place of the F-and-y pair used for the box above.
                    GroupHelpers.setNodeHash(columnHash, composer, setHash, composer, setHashIfChanged)
                    g1.h_2.F(composer, columnMaterialized, setModifier)
                    // The heading comes from autoplay_regex_presets and is styled with the i value
                    // of the typography read from typographyLocal.
                    val heading = a.a_2.T(com.sysalin.tv.R.string.autoplay_regex_presets, composer)
                    val typographyLocal = j2_2.a
                    val localsComposer = composer as g1.k0_2
                    val headingStyle = (localsComposer.j(typographyLocal) as y5.i2_2).i
                    y5.h2_2.b(
                        heading, null, AppTheme.colors(composer).heading, 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, null, headingStyle, composer, 0, 0, 65530,
                    )
                    // A stored value is reused without checks. It must be a FocusRequester, or the cast
                    // below throws.
                    val rememberedRequester = composerImpl.R()
                    // If R returns empty, newRememberedFocusRequester supplies one. This requester
                    // is the one focusTarget attaches to the preset list and the one
                    // ListItemsContent receives.
                    val listFocusRequester = (
                        if (rememberedRequester === empty) {
                            ComposerHelpers.newRememberedFocusRequester(composerImpl)
                        } else {
                            rememberedRequester
                        }
                        ) as FocusRequester
                    val listModifier = SettingsComponents.focusTarget(modifier, listFocusRequester)
                    val arrangement = d0.i_2.g(itemSpacing)
                    // ListItemsContent is rebuilt only when presets or inputState differ.
                    // errorState is passed in but not checked.
                    val presetsChanged = composerImpl.f(presets)
                    val inputState = primaryState
                    val listChanged = presetsChanged or composerImpl.f(inputState)
                    var listContent = composerImpl.R()
                    val errorState = secondaryState
                    if (listChanged || listContent === empty) {
                        listContent = ListItemsContent(9, presets, listFocusRequester, inputState, errorState)
                        composerImpl.o0(listContent)
                    }
                    d7.a_2.I(
                        listModifier, null, null, arrangement, null, null, false, null,
                        listContent as Function1<*, *>, composer, 0, 494,
                    )
                    // The input field below the preset list is built the same way as the dialog
                    // fields of variants 1 and 2.
                    val fillWidth = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
                    var focusListener = composerImpl.R()
                    if (focusListener === empty) {
                        // Uses focusedState from the payload slot rather than primaryState. The
                        // updater is stored once, so it keeps the first run's state.
                        focusListener = FocusStateUpdater(17, focusedState)
                        composerImpl.o0(focusListener)
                    }
                    val fieldModifier = b2.d_2.i(fillWidth, focusListener as Function1<*, *>)
                    val surfaceColors = y5.m_2.b(
                        AppTheme.colors(composer).surface, AppTheme.colors(composer).surface, composer, 0, 58,
                    )
                    val borderWidth = dimens.borderWidth
                    val border = x.m_2.a(AppTheme.colors(composer).outline, borderWidth)
                    val cornerRadius = 10f
                    val shape = k0.g_2.b(cornerRadius)
                    val idleBorder = y5.c_2(border, shape, 2)
                    val focusBorder = AppTheme.borders(composer).focusBorder(dimens.focusBorderWidth, 1.0f)
                    val focusedShape = k0.g_2.b(cornerRadius)
                    val surfaceBorder = y5.m_2.a(idleBorder, y5.c_2(focusBorder, focusedShape, 2), composer, 4)
                    val surfaceShape = y5.m_2.e(k0.g_2.b(cornerRadius), 6)
                    val surfaceScale = y5.m_2.d(1.0f, 5)
                    var requestFocus = composerImpl.R()
                    if (requestFocus === empty) {
                        // Uses the field requester from the related slot, not listFocusRequester.
                        requestFocus = FocusAction(focusRequester, 6)
                        composerImpl.o0(requestFocus)
                    }
                    // InputFieldContent gets the requester, keyboard, input, focused and error
                    // states, with a final 6.
                    y5.h1_2.c(
                        requestFocus as Function0<*>, fieldModifier, null, surfaceShape, surfaceColors, surfaceScale,
                        surfaceBorder, null, null,
                        q1.y_2.d(
                            -2036790437,
                            InputFieldContent(focusRequester, keyboard, inputState, focusedState, errorState, 6),
                            composer,
                        ),
                        composer, 805306374, 388,
                    )
                    // A non-null error value is shown in the error color with the l typography
                    // value. When it is null, this arm makes only a d0 and p(false) pair.
                    if (errorState.value as String? != null) {
                        composerImpl.d0(1232089773)
                        val error = errorState.value as String?
                        val errorText = error ?: ""
                        y5.h2_2.b(
                            errorText, null, AppTheme.colors(composer).error, 0L, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, (localsComposer.j(typographyLocal) as y5.i2_2).l, composer, 0, 0, 65530,
                        )
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(1232320413)
                        composerImpl.p(false)
                    }
                    // Three buttons follow, run by onFirst, the reset action and the save action.
                    // Each has focused colors and a 10f corner shape passed with 30.
                    val rowModifier = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
                    val rowPolicy = d0.v1_2.a(d0.i_2.b, w1.b_2.j, composer, 6)
                    val rowHash = composerImpl.T.hashCode()
                    val rowLocals = composerImpl.l()
                    val rowMaterialized = w1.a_2.c(composer, rowModifier)
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, rowPolicy, setPolicy)
                    g1.h_2.F(composer, rowLocals, setLocals)
                    GroupHelpers.setNodeHash(rowHash, composer, setHash, composer, setHashIfChanged)
                    g1.h_2.F(composer, rowMaterialized, setModifier)
                    // Unlike the buttons in variants 1 and 2, these also pass focusedSurface and
                    // onFocusedSurface colors.
                    val leadingColors = y5.f_2.b(
                        AppTheme.colors(composer).surface, AppTheme.colors(composer).onSurface,
                        AppTheme.colors(composer).focusedSurface, AppTheme.colors(composer).onFocusedSurface,
                        0L, 0L, composer, 240,
                    )
                    y5.h1_2.a(
                        onFirst, null, false, null, y5.f_2.d(k0.g_2.b(cornerRadius), 30), leadingColors, null, null,
                        DialogButtonLabels.regexLeadingLabel, composer, 0, 384, 3902,
                    )
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, itemSpacing))
                    val middleColors = y5.f_2.b(
                        AppTheme.colors(composer).surface, AppTheme.colors(composer).onSurface,
                        AppTheme.colors(composer).focusedSurface, AppTheme.colors(composer).onFocusedSurface,
                        0L, 0L, composer, 240,
                    )
                    val middleShape = y5.f_2.d(k0.g_2.b(cornerRadius), 30)
                    // StateResetAction(inputState, errorState, 3) is rebuilt only when inputState
                    // differs. errorState is not part of the check.
                    val resetChanged = composerImpl.f(inputState)
                    var reset = composerImpl.R()
                    if (resetChanged || reset === empty) {
                        reset = StateResetAction(inputState, errorState, 3)
                        composerImpl.o0(reset)
                    }
                    y5.h1_2.a(
                        reset as Function0<*>, null, false, null, middleShape, middleColors, null, null,
                        DialogButtonLabels.regexMiddleLabel, composer, 0, 384, 3902,
                    )
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, itemSpacing))
                    val trailingColors = y5.f_2.b(
                        AppTheme.colors(composer).primary, AppTheme.colors(composer).onSurface,
                        AppTheme.colors(composer).focusedSurface, AppTheme.colors(composer).onFocusedSurface,
                        0L, 0L, composer, 240,
                    )
                    val trailingShape = y5.f_2.d(k0.g_2.b(cornerRadius), 30)
                    // SubmitAction(currentValue, onSave, inputState, errorState, 5) is rebuilt
                    // when inputState, currentValue or onSave differ.
                    val saveChanged = composerImpl.f(inputState) or composerImpl.f(currentValue) or
                        composerImpl.f(onSave)
                    var save = composerImpl.R()
                    if (saveChanged || save === empty) {
                        save = SubmitAction(currentValue, onSave, inputState, errorState, 5)
                        composerImpl.o0(save)
                    }
                    y5.h1_2.a(
                        save as Function0<*>, null, false, null, trailingShape, trailingColors, null, null,
                        DialogButtonLabels.regexTrailingLabel, composer, 0, 384, 3902,
                    )
                    // Passes three true flags, one for each node started in this branch: the box,
                    // column and row.
                    ComposerHelpers.endNodes(composerImpl, true, true, true)
                } else {
                    composerImpl.X()
                }
            }
            else -> {
                // This branch runs for variant 5 and any other unmatched value, and unpacks the
                // appearance constructor. detail is the f0.i0_2 list state and callback the return
                // requester.
                val appearanceModel = subject as AppearanceSettingsModel?
                val listFocusRequester = related as FocusRequester?
                val listState = detail as f0.i0_2?
                val itemFocusRequester = extra as FocusRequester?
                val returnFocusRequester = callback as FocusRequester?
                val payloadState = payload as MutableState?
                val attachmentState = attachment as MutableState?
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val shouldRun = (changed and 0x11) != 16
                // skipFlag is the same changed and 1 value the other branches pass to U directly.
                val skipFlag = changed and 1
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(skipFlag, shouldRun)) {
                    // Starts the box node that holds the appearance list and its indicator.
                    val boxModifier = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
                    val boxPolicy = d0.q_2.d(topStart, false)
                    val boxHash = composerImpl.T.hashCode()
                    val boxLocals = composerImpl.l()
                    val boxMaterialized = w1.a_2.c(composer, boxModifier)
                    val nodeFactory = w2.i_2.b
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, boxPolicy, w2.i_2.f)
                    g1.h_2.F(composer, boxLocals, w2.i_2.e)
                    g1.h_2.F(composer, boxHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, boxMaterialized, w2.i_2.d)
                    // focusTarget attaches listFocusRequester to a full-width modifier built on
                    // the base modifier.
                    val listModifier = SettingsComponents.focusTarget(
                        androidx.compose.foundation.layout.b_2.f(modifier, 1.0f), listFocusRequester,
                    )
                    val cardPadding = Dimens.values.cardPadding
                    // The same cardPadding is used on all four sides.
                    val contentPadding = PaddingValues(cardPadding, cardPadding, cardPadding, cardPadding)
                    val arrangement = d0.i_2.g(10f)
                    val appearanceState = primaryState
                    val stateChanged = composerImpl.f(appearanceState)
                    val focusState = secondaryState
                    // The content is rebuilt when appearanceState, focusState, appearanceModel or
                    // itemFocusRequester differ. listFocusRequester, returnFocusRequester,
                    // payloadState and attachmentState are passed in but not checked.
                    val contentChanged = stateChanged or composerImpl.f(focusState) or
                        composerImpl.h(appearanceModel) or composerImpl.f(itemFocusRequester)
                    var content = composerImpl.R()
                    if (contentChanged || content === empty) {
                        content = AppearanceListContent(
                            appearanceState, focusState, appearanceModel, itemFocusRequester, listFocusRequester,
                            returnFocusRequester, payloadState, attachmentState,
                        )
                        composerImpl.o0(content)
                    }
                    // listState comes from the detail slot and is passed as given to both the list
                    // and the indicator.
                    d7.a_2.I(
                        listModifier, listState, contentPadding, arrangement, null, null, false, null,
                        content as Function1<*, *>, composer, 24576, 488,
                    )
                    ScrollIndicators.Indicator(listState, null, composer, 6)
                    // The box is closed before the toggles, so the toggle rows are emitted after
                    // it rather than inside it.
                    composerImpl.p(true)
                    val amoledTitle = a.a_2.T(com.sysalin.tv.R.string.appearance_amoled_mode, composer)
                    val amoledSubtitle = a.a_2.T(com.sysalin.tv.R.string.appearance_amoled_mode_subtitle, composer)
                    // appearanceState.value must be an AppearanceState, or the cast throws. Its
                    // amoledMode gives the switch state.
                    val amoledMode = (appearanceState.value as AppearanceState).amoledMode
                    // The toggle is rebuilt when the model or the state differs. It gets 1 here,
                    // while the surfaces toggle below gets 2.
                    val amoledChanged = composerImpl.h(appearanceModel) or composerImpl.f(appearanceState)
                    var amoledToggle = composerImpl.R()
                    if (amoledChanged || amoledToggle === empty) {
                        amoledToggle = AppearanceToggle(appearanceModel, appearanceState, 1)
                        composerImpl.o0(amoledToggle)
                    }
                    // The row gets the title, subtitle, current amoledMode and the stored toggle
                    // as its action.
                    SettingsComponents.SettingsToggleRow(
                        amoledTitle, amoledSubtitle, amoledMode, amoledToggle as Function0<*>, null, null, false,
                        null, 0L, false, composer, 0, 1008,
                    )
                    // The surfaces option is only offered while AMOLED mode is on.
                    if ((appearanceState.value as AppearanceState).amoledMode) {
                        composerImpl.d0(-1348190852)
                        val surfacesTitle = a.a_2.T(com.sysalin.tv.R.string.appearance_amoled_surfaces_mode, composer)
                        val surfacesSubtitle =
                            a.a_2.T(com.sysalin.tv.R.string.appearance_amoled_surfaces_mode_subtitle, composer)
                        // The surfaces row reads amoledSurfacesMode from the same state value.
                        val surfacesMode = (appearanceState.value as AppearanceState).amoledSurfacesMode
                        val surfacesChanged = composerImpl.h(appearanceModel) or composerImpl.f(appearanceState)
                        var surfacesToggle = composerImpl.R()
                        if (surfacesChanged || surfacesToggle === empty) {
                            // Same AppearanceToggle constructor as the AMOLED toggle, with 2 as
                            // the last argument.
                            surfacesToggle = AppearanceToggle(appearanceModel, appearanceState, 2)
                            composerImpl.o0(surfacesToggle)
                        }
                        SettingsComponents.SettingsToggleRow(
                            surfacesTitle, surfacesSubtitle, surfacesMode, surfacesToggle as Function0<*>, null,
                            null, false, null, 0L, false, composer, 0, 1008,
                        )
                        composerImpl.p(false)
                    } else {
                        // With AMOLED mode off, this arm makes only a d0 and p(false) pair with
                        // another integer.
                        composerImpl.d0(-1347634433)
                        composerImpl.p(false)
                    }
                } else {
                    composerImpl.X()
                }
            }
        }
        // Unit is returned whether or not any body ran.
        return Unit
    }

    /**
     * The dialog constructor takes variant from the caller. Only 1 and 2 read these slots as
     * dialog values, while other branches cast subject to other types. viewModel must be an
     * InputSettingsViewModel for 1 and an EntrySettingsViewModel for 2.
     */
    constructor(
        primaryState: MutableState,
        focusRequester: FocusRequester?,
        keyboard: m2_2?,
        secondaryState: MutableState,
        onFirst: Function0<*>?,
        onSecond: Function0<*>?,
        confirmState: MutableState?,
        viewModel: androidx.lifecycle.b1?,
        onConfirm: Function0<*>?,
        variant: Int,
    ) {
        this.variant = variant
        this.primaryState = primaryState
        subject = focusRequester
        related = keyboard
        this.secondaryState = secondaryState
        detail = onFirst
        extra = onSecond
        payload = confirmState
        attachment = viewModel
        callback = onConfirm
    }

    /**
     * The appearance constructor sets variant 5, which invoke handles in its else branch.
     */
    constructor(
        appearanceModel: AppearanceSettingsModel?,
        primaryState: MutableState,
        listFocusRequester: FocusRequester?,
        listState: f0.i0_2?,
        secondaryState: MutableState,
        itemFocusRequester: FocusRequester?,
        returnFocusRequester: FocusRequester?,
        payload: MutableState?,
        attachment: MutableState?,
    ) {
        variant = 5
        subject = appearanceModel
        this.primaryState = primaryState
        related = listFocusRequester
        detail = listState
        this.secondaryState = secondaryState
        extra = itemFocusRequester
        callback = returnFocusRequester
        this.payload = payload
        this.attachment = attachment
    }

    /**
     * The preset constructor sets variant 4. primaryState becomes the input state, secondaryState
     * the error state, and focusedState goes into payload.
     */
    constructor(
        presets: List<*>?,
        primaryState: MutableState,
        secondaryState: MutableState,
        focusedState: MutableState?,
        focusRequester: FocusRequester?,
        keyboard: m2_2?,
        onFirst: Function0<*>?,
        currentValue: String?,
        onSave: Function1<*, *>?,
    ) {
        variant = 4
        subject = presets
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        payload = focusedState
        related = focusRequester
        detail = keyboard
        extra = onFirst
        attachment = currentValue
        callback = onSave
    }

    /**
     * Variant 3 casts attachment to b3_2?, so textState must be a b3_2 or null even though it is
     * declared MutableState?. The payload slot holds a String here instead of a state.
     */
    constructor(
        integrationState: IntegrationState?,
        groupModel: GroupSettingsModel?,
        focusRequester: FocusRequester?,
        actions: IntegrationActions?,
        text: String?,
        textState: MutableState?,
        context: Context?,
        primaryState: MutableState,
        secondaryState: MutableState,
    ) {
        // Stores context in callback, the slot that the other variants use for a function or a
        // FocusRequester.
        variant = 3
        subject = integrationState
        related = groupModel
        detail = focusRequester
        extra = actions
        payload = text
        attachment = textState
        callback = context
        this.primaryState = primaryState
        this.secondaryState = secondaryState
    }
}
