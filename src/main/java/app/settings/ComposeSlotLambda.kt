/*
 * Composes one of ten settings or credits bodies, chosen by caseIndex when the slot is invoked
 * with a composer and an Int flag word. Each constructor fixes caseIndex, primaryArg and
 * secondaryArg, and invoke casts those two values to the types its branch expects, so a mismatched
 * pair throws ClassCastException on first composition. Every branch first asks the SlotComposer
 * whether to run and, if not, skips to the end of its group. Running branches cache click
 * callbacks in remembered slots, emit layout nodes through NodeUpdater in a fixed order, and close
 * every group and node they open before returning Unit.
 */
package app.settings

import actions.CallbackLambda
import androidx.compose.foundation.layout.b_2
import checks.Preconditions
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import credits.ContributorEntry
import credits.CreditEntry
import credits.SupporterEntry
import app.bellebex.BellebexProvider
import dialogs.StateActionLambda
import focus.FocusHandle
import focus.FocusModifiers
import icons.AppIcons
import kotlin.ranges.coerceAtMost
import layout.Arrangements
import layout.ColumnPolicies
import layout.LayoutModifiers
import layout.RowPolicies
import layout.WeightModifier
import layoutsettings.TargetSelectLambda
import material.IconViews
import material.Texts
import material.TypographyLocals
import material.TypographySet
import node.NodeOperations
import resources.Strings
import runtime.ComposerHandle
import runtime.EmptyMarker
import runtime.MutableValueHolder
import runtime.NodeUpdater
import runtime.SlotComposer
import runtime.SlotMarkers
import runtime.ValueHolder
import theme.AppColors
import theme.ColorLocals
import theme.Spacing
import ui.Alignments
import ui.HorizontalAlignment
import ui.ModifierMaterializer
import ui.RootModifier
import ui.VerticalAlignment
import util.ComposeNodeHelpers

/**
 * Composable content lambda shared by several settings and credits screens.
 * [caseIndex] selects which body is composed; [primaryArg] and [secondaryArg]
 * hold the values captured by that body.
 */
class ComposeSlotLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke: 0 through 8 each have their own body, and every other value,
     * negative ones included, falls to the supporter-row body under else. The two-argument
     * constructor always stores 2.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Its expected type depends on caseIndex: a Function0 in case 0, a String in case 3, a
     * Function1 in case 4, a nullable FocusHandle in case 6, and a MutableValueHolder or
     * ValueHolder in the others.
     */
    @JvmField
    val secondaryArg: Any?

    @JvmField
    val primaryArg: Any?

    constructor(state: MutableValueHolder, onSave: Function0<*>) {
        // Fixes this instance to the clear/save body: state is what the Clear callback captures,
        // and onSave is the function the Save callback wraps.
        caseIndex = 2
        secondaryArg = state
        primaryArg = onSave
    }

    /**
     * p1 is never read; p2 must be the composer and p3 the boxed Int flag word, or the casts in
     * each branch throw. Every branch that returns normally returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val index = caseIndex
        // These shared values are read once before the switch; not every branch uses all of them.
        val centerVertically: VerticalAlignment = Alignments.centerVertically
        // rememberedValue returns this sentinel for a slot that has never been written, which the
        // branches use to detect the first pass.
        val empty: EmptyMarker = SlotMarkers.empty
        val start: HorizontalAlignment = Alignments.start
        val modifier: RootModifier = RootModifier.INSTANCE
        val secondary = secondaryArg
        val primary = primaryArg
        when (index) {
            0 -> {
                val onFirst = primary as Function0<*>
                val onSecond = secondary as Function0<*>
                val composer = p2 as ComposerHandle
                val flags = p3 as Int
                // Worked values: flags 16 gives 16 and 0x11 = 16, so changed is false; flags 0, 1
                // or 17 give 0, 1 or 17, so changed is true. Only that one bit pattern reports the
                // inputs as unchanged, and every branch uses the same test.
                val changed = (flags and 0x11) != 16
                val impl = composer as SlotComposer
                // When shouldExecute is false, the body is not run and skipToGroupEnd moves the
                // composer past this slot's recorded content without re-emitting it.
                if (impl.shouldExecute(flags and 1, changed)) {
                    // Both callbacks are passed straight through with null as the third argument;
                    // there is no remembered wrapper in this branch.
                    ComposeHelpers.invokeDialogProvider(onFirst, onSecond, null, composer, 0, 4)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                // A primaryArg that is not a BellebexProvider, or a secondaryArg that is not a
                // MutableValueHolder, fails at these casts before anything is composed.
                val provider = primary as BellebexProvider
                val state = secondary as MutableValueHolder
                val composer = p2 as ComposerHandle
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                val skipFlag = flags and 1
                val impl = composer as SlotComposer
                if (impl.shouldExecute(skipFlag, changed)) {
                    // Title and description are resolved on every executed pass; only the click
                    // callback is cached.
                    val title = Strings.stringResource(R.string.bellebex_resolve_with, composer)
                    val subtitle = Strings.stringResource(R.string.bellebex_resolve_with_description, composer)
                    // The provider's displayName is shown as the item's value text.
                    val value = provider.displayName
                    // This is remembered without any changed() check. The callback is built only
                    // on the first pass, when the slot still holds the empty sentinel, and later
                    // passes reuse it even if a different state object is supplied.
                    var onClick: Any? = impl.rememberedValue()
                    if (onClick === empty) {
                        onClick = StateActionLambda(14, state)
                        impl.updateRememberedValue(onClick)
                    }
                    // The remembered value comes back as Any?, so it is cast to Function0 before
                    // being handed to the item.
                    SettingsComponents.settingsItem(
                        title, subtitle, value, onClick as Function0<*>, null, null, true, null, null, 0L, null,
                        null, 0.0f, 0L, composer, 1575936, 0, 16304
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val state = secondary as MutableValueHolder
                val onSave = primary as Function0<*>
                val composer = p2 as ComposerHandle
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                val skipFlag = flags and 1
                val impl = composer as SlotComposer
                if (impl.shouldExecute(skipFlag, changed)) {
                    val clearLabel = Strings.stringResource(R.string.action_clear, composer)
                    // changed(state) compares state with what was recorded at this position on the
                    // previous pass. A new holder instance forces a fresh Clear callback, so the
                    // callback always captures the current holder.
                    val stateChanged = impl.changed(state)
                    // rememberedValue takes no key, so the slot it reads depends on call order.
                    // The Clear callback must therefore be remembered before the Save callback, or
                    // each button would receive the other's stored lambda.
                    var onClear: Any? = impl.rememberedValue()
                    if (stateChanged || onClear === empty) {
                        onClear = StateActionLambda(20, state)
                        impl.updateRememberedValue(onClear)
                    }
                    // Clear is emitted first, with false as its third argument, and Save second
                    // with true. The order of the two settingsTextButton calls is the order in
                    // which they appear.
                    SettingsComponents.settingsTextButton(clearLabel, onClear as Function0<*>, false, false, composer, 0, 12)
                    val saveLabel = Strings.stringResource(R.string.action_save, composer)
                    val saveChanged = impl.changed(onSave)
                    var onSaveClick: Any? = impl.rememberedValue()
                    if (saveChanged || onSaveClick === empty) {
                        // onSave is wrapped rather than passed directly. A different onSave
                        // reference rebuilds the wrapper on the next executed pass.
                        onSaveClick = CallbackLambda(14, onSave)
                        impl.updateRememberedValue(onSaveClick)
                    }
                    SettingsComponents.settingsTextButton(saveLabel, onSaveClick as Function0<*>, true, false, composer, 384, 8)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            3 -> {
                // Both captures are plain Strings: primaryArg is the heading and secondaryArg the
                // body text.
                val title = primary as String
                val body = secondary as String
                val composer = p2 as ComposerHandle
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                val impl = composer as SlotComposer
                if (impl.shouldExecute(flags and 1, changed)) {
                    // The column's modifier gets a padding of 20 and is materialized below before
                    // the node is emitted.
                    val padded = LayoutModifiers.padding(b_2.f(modifier, 1.0f), 20)
                    val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.top, start, composer, 0)
                    // The key hash, local map and materialized modifier are captured before the
                    // node is started. The NodeUpdater calls that follow then write them into the
                    // node.
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, padded)
                    val factory = NodeOperations.factory
                    // Emit the column layout node
                    impl.startReusableNode()
                    // inserting is true when this position is composed for the first time, so a
                    // new node is built from the factory. On later passes the existing node is
                    // reused.
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    // Measure policy, local map and key hash are set first, then the reconcile
                    // step runs, and the modifier is set last; the row branches follow the same
                    // sequence.
                    NodeUpdater.update(composer, columnPolicy, NodeOperations.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, NodeOperations.setLocalMap)
                    NodeUpdater.update(composer, keyHash, NodeOperations.setKeyHash)
                    NodeUpdater.reconcile(composer, NodeOperations.onReconcile)
                    NodeUpdater.update(composer, materialized, NodeOperations.setModifier)
                    val typographyKey = TypographyLocals.localTypography
                    // Typography and colors are looked up with consume at each use, so the heading
                    // and the body each read the current locals.
                    val titleStyle = (impl.consume(typographyKey) as TypographySet).titleMedium
                    val colorsKey = ColorLocals.localColors
                    Texts.Text(
                        title, null, (impl.consume(colorsKey) as AppColors).textPrimary, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, titleStyle, composer, 0, 0, 65530
                    )
                    LayoutModifiers.Spacer(composer, b_2.h(modifier, Spacing.values.lineGap))
                    // The body uses bodySmall and textSecondary, which sets it apart from the
                    // titleMedium, textPrimary heading.
                    val bodyStyle = (impl.consume(typographyKey) as TypographySet).bodySmall
                    Texts.Text(
                        body, null, (impl.consume(colorsKey) as AppColors).textSecondary, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, bodyStyle, composer, 0, 0, 65530
                    )
                    // Closes the column node opened by startReusableNode; every node start in this
                    // method is matched by an endGroup(true).
                    impl.endGroup(true)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            4 -> {
                // The target is nullable. Because selected is an equality test against HERO_MEDIA,
                // null or any other target leaves the radio item unselected.
                val target = primary as FocusedPosterTrailerPlaybackTarget?
                val onSelect = secondary as Function1<*, *>
                val composer = p2 as ComposerHandle
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                val impl = composer as SlotComposer
                if (impl.shouldExecute(flags and 1, changed)) {
                    val label = Strings.stringResource(R.string.layout_trailer_hero_media, composer)
                    val selected = target == FocusedPosterTrailerPlaybackTarget.HERO_MEDIA
                    val callbackChanged = impl.changed(onSelect)
                    var onClick: Any? = impl.rememberedValue()
                    if (callbackChanged || onClick === empty) {
                        // The callback is rebuilt whenever onSelect changes, so the click handler
                        // always wraps the current selection callback. The 8 is passed to
                        // TargetSelectLambda unchanged.
                        onClick = TargetSelectLambda(8, onSelect)
                        impl.updateRememberedValue(onClick)
                    }
                    SettingsComponents.settingsRadioItem(label, selected, onClick as Function0<*>, null, null, false, composer, 0, 56)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            5 -> {
                val viewModel = primary as PrivaViaSettingsViewModel
                val uiState = secondary as ValueHolder
                val composer = p2 as ComposerHandle
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                val impl = composer as SlotComposer
                if (impl.shouldExecute(flags and 1, changed)) {
                    val title = Strings.stringResource(R.string.privavia_show_on_hero_title, composer)
                    val subtitle = Strings.stringResource(R.string.privavia_show_on_hero_subtitle, composer)
                    // uiState.value is read and cast once for each field. A value that is not a
                    // PrivaViaSettingsUiState throws here.
                    val showOnHero = (uiState.value as PrivaViaSettingsUiState).showOnHero
                    val enabled = (uiState.value as PrivaViaSettingsUiState).enabled
                    // Unlike ||, or always evaluates both checks, so changedInstance and changed
                    // each run on every executed pass. A change reported by either one rebuilds
                    // the toggle callback.
                    val inputsChanged = impl.changedInstance(viewModel) or impl.changed(uiState)
                    var onToggle: Any? = impl.rememberedValue()
                    if (inputsChanged || onToggle === empty) {
                        // The toggle action captures both the view model and the holder; the 0 is
                        // passed through unchanged.
                        onToggle = PrivaViaSettingsAction(viewModel, uiState, 0)
                        impl.updateRememberedValue(onToggle)
                    }
                    // The switch's checked state comes from showOnHero and its enabled flag from
                    // enabled, both read from uiState just above.
                    SettingsComponents.settingsSwitch(
                        title, subtitle, showOnHero, onToggle as Function0<*>, null, null, enabled, null, 0L, false,
                        composer, 0, 944
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            6 -> {
                val onManage = primary as Function0<*>
                // A null focusHandle is allowed and leaves the root modifier as it is; otherwise
                // the handle is attached through FocusModifiers.focusHandle.
                val focusHandle = secondary as FocusHandle?
                val composer = p2 as ComposerHandle
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                val impl = composer as SlotComposer
                if (impl.shouldExecute(flags and 1, changed)) {
                    // onManage is handed directly to the item with no remembered wrapper, and the
                    // item is given no subtitle or value.
                    SettingsComponents.settingsItem(
                        Strings.stringResource(R.string.profile_manage_button, composer), null, null, onManage,
                        if (focusHandle != null) FocusModifiers.focusHandle(modifier, focusHandle) else modifier,
                        null, false, null, null, 0L, null, null, 0.0f, 0L, composer, 48, 0, 16356
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            7 -> {
                // Only the entry's name is used: it feeds both the initials avatar and the title
                // text.
                val name = (primary as CreditEntry).name
                // expanded is only read in this branch, to choose the link icon's tint; nothing
                // here writes it.
                val expanded: ValueHolder = secondary as MutableValueHolder
                val composer = p2 as ComposerHandle
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                val impl = composer as SlotComposer
                val applier = impl.applier
                if (impl.shouldExecute(flags and 1, changed)) {
                    val fullWidth = b_2.f(modifier, 1.0f)
                    val spacing = Spacing.values
                    // The row is padded with 18 and spacing.itemGap, and its children are spaced
                    // by itemGap and centered vertically.
                    val padded = LayoutModifiers.paddingSymmetric(fullWidth, 18, spacing.itemGap)
                    val startArrangement = Arrangements.start
                    val rowPolicy = RowPolicies.rowPolicy(Arrangements.spacedBy(spacing.itemGap), centerVertically, composer, 48)
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, padded)
                    val factory = NodeOperations.factory
                    // Emit the row layout node
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = NodeOperations.setMeasurePolicy
                    NodeUpdater.update(composer, rowPolicy, setMeasurePolicy)
                    val setLocalMap = NodeOperations.setLocalMap
                    NodeUpdater.update(composer, localMap, setLocalMap)
                    val setKeyHash = NodeOperations.setKeyHash
                    NodeUpdater.update(composer, keyHash, setKeyHash)
                    val onReconcile = NodeOperations.onReconcile
                    NodeUpdater.reconcile(composer, onReconcile)
                    val setModifier = NodeOperations.setModifier
                    NodeUpdater.update(composer, materialized, setModifier)
                    // The avatar is the row's first child, placed before the weighted text column
                    // and the trailing icon.
                    ContributorViews.InitialsAvatar(name, b_2.n(modifier, 58), composer, 48)
                    if (!(1.0f > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    // The weight of 1.0 is capped at Float.MAX_VALUE, so it stays 1.0.
                    val weight = WeightModifier(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.top, start, composer, 0)
                    // A fresh key hash and local map are read for the inner column, because it
                    // sits at its own position inside the row.
                    val columnKeyHash = impl.compoundKeyHash.hashCode()
                    val columnLocalMap = impl.currentLocalMap()
                    val columnModifier = ModifierMaterializer.materialize(composer, weight)
                    // Emit the weighted text column inside the row
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.update(composer, columnPolicy, setMeasurePolicy)
                    NodeUpdater.update(composer, columnLocalMap, setLocalMap)
                    // The helper receives both setKeyHash and onReconcile. For the inner column,
                    // it covers what the row did with two separate NodeUpdater calls.
                    ComposeNodeHelpers.updateKeyHash(columnKeyHash, composer, setKeyHash, composer, onReconcile)
                    NodeUpdater.update(composer, columnModifier, setModifier)
                    val typographyKey = TypographyLocals.localTypography
                    val titleStyle = (impl.consume(typographyKey) as TypographySet).titleMedium
                    val colorsKey = ColorLocals.localColors
                    Texts.Text(
                        name, null, (impl.consume(colorsKey) as AppColors).textPrimary, 0L, null, null, 0L, null, 0L,
                        2, false, 1, 0, null, titleStyle, composer, 0, 3120, 55290
                    )
                    // Closes the text column. The row stays open, so the icon becomes its last
                    // child.
                    impl.endGroup(true)
                    val icon = AppIcons.linkIcon()
                    val tint: Long
                    // Each branch opens its own replace group with a distinct key, so flipping
                    // expanded swaps one group for the other instead of updating a shared one.
                    // Both are closed by the endGroup(false) after the if.
                    if (expanded.value as Boolean) {
                        impl.startReplaceGroup(890155127)
                        tint = (impl.consume(colorsKey) as AppColors).iconActive
                    } else {
                        impl.startReplaceGroup(890156186)
                        tint = (impl.consume(colorsKey) as AppColors).iconInactive
                    }
                    impl.endGroup(false)
                    // The icon is drawn after the tint group is closed, so it belongs to the row
                    // and not to either branch group.
                    IconViews.Icon(icon, null, b_2.n(modifier, 20), tint, composer, 432, 0)
                    // Closes the row node opened at the top of this branch.
                    impl.endGroup(true)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            8 -> {
                val entry = primary as ContributorEntry
                val name = entry.name
                val expanded: ValueHolder = secondary as MutableValueHolder
                val composer = p2 as ComposerHandle
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                val impl = composer as SlotComposer
                val applier = impl.applier
                if (impl.shouldExecute(flags and 1, changed)) {
                    val fullWidth = b_2.f(modifier, 1.0f)
                    val spacing = Spacing.values
                    val padded = LayoutModifiers.paddingSymmetric(fullWidth, 18, spacing.itemGap)
                    val startArrangement = Arrangements.start
                    val rowPolicy = RowPolicies.rowPolicy(Arrangements.spacedBy(spacing.itemGap), centerVertically, composer, 48)
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, padded)
                    val factory = NodeOperations.factory
                    // Emit the row layout node
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = NodeOperations.setMeasurePolicy
                    NodeUpdater.update(composer, rowPolicy, setMeasurePolicy)
                    val setLocalMap = NodeOperations.setLocalMap
                    NodeUpdater.update(composer, localMap, setLocalMap)
                    val setKeyHash = NodeOperations.setKeyHash
                    NodeUpdater.update(composer, keyHash, setKeyHash)
                    val onReconcile = NodeOperations.onReconcile
                    NodeUpdater.reconcile(composer, onReconcile)
                    val setModifier = NodeOperations.setModifier
                    NodeUpdater.update(composer, materialized, setModifier)
                    // Unlike case 7, the avatar receives the entry's avatarUrl along with the
                    // name.
                    ContributorViews.Avatar(name, entry.avatarUrl, b_2.n(modifier, 58), composer, 384)
                    if (!(1.0f > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    val weight = WeightModifier(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.top, start, composer, 0)
                    val columnKeyHash = impl.compoundKeyHash.hashCode()
                    val columnLocalMap = impl.currentLocalMap()
                    val columnModifier = ModifierMaterializer.materialize(composer, weight)
                    // Emit the weighted text column inside the row
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.update(composer, columnPolicy, setMeasurePolicy)
                    NodeUpdater.update(composer, columnLocalMap, setLocalMap)
                    ComposeNodeHelpers.updateKeyHash(columnKeyHash, composer, setKeyHash, composer, onReconcile)
                    NodeUpdater.update(composer, columnModifier, setModifier)
                    // An inner row nests inside the weighted column so that the name and handle
                    // share one line, spaced by inlineGap.
                    val innerRowPolicy = RowPolicies.rowPolicy(Arrangements.spacedBy(spacing.inlineGap), centerVertically, composer, 48)
                    val innerKeyHash = impl.compoundKeyHash.hashCode()
                    val innerLocalMap = impl.currentLocalMap()
                    // The inner row uses the bare root modifier, with no padding or weight.
                    val innerModifier = ModifierMaterializer.materialize(composer, modifier)
                    // Emit the name row inside the column
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.update(composer, innerRowPolicy, setMeasurePolicy)
                    NodeUpdater.update(composer, innerLocalMap, setLocalMap)
                    ComposeNodeHelpers.updateKeyHash(innerKeyHash, composer, setKeyHash, composer, onReconcile)
                    NodeUpdater.update(composer, innerModifier, setModifier)
                    val typographyKey = TypographyLocals.localTypography
                    val titleStyle = (impl.consume(typographyKey) as TypographySet).titleMedium
                    val colorsKey = ColorLocals.localColors
                    Texts.Text(
                        name, null, (impl.consume(colorsKey) as AppColors).textPrimary, 0L, null, null, 0L, null, 0L,
                        2, false, 1, 0, null, titleStyle, composer, 0, 3120, 55290
                    )
                    val handle = entry.handle
                    // When handle is null, the name is passed to resolveHandle instead; a null
                    // result means no handle text is drawn.
                    val label = ContributorViews.resolveHandle(handle ?: name, composer)
                    // The null case still opens and closes an empty group under its own key. The
                    // two outcomes therefore keep separate group identities, and only the non-null
                    // one emits HandleText.
                    if (label == null) {
                        impl.startReplaceGroup(-577069530)
                        impl.endGroup(false)
                    } else {
                        impl.startReplaceGroup(-577069529)
                        ContributorViews.HandleText(0, composer, label)
                        impl.endGroup(false)
                    }
                    // The first endGroup(true) closes the inner name row and the second closes the
                    // weighted column; the outer row stays open for the icon.
                    impl.endGroup(true)
                    impl.endGroup(true)
                    val icon = AppIcons.linkIcon()
                    val tint: Long
                    // The tint is chosen as in case 7, under a different pair of group keys.
                    if (expanded.value as Boolean) {
                        impl.startReplaceGroup(1201141485)
                        tint = (impl.consume(colorsKey) as AppColors).iconActive
                    } else {
                        impl.startReplaceGroup(1201142544)
                        tint = (impl.consume(colorsKey) as AppColors).iconInactive
                    }
                    impl.endGroup(false)
                    IconViews.Icon(icon, null, b_2.n(modifier, 20), tint, composer, 432, 0)
                    // Closes the outer row opened at the top of this branch.
                    impl.endGroup(true)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // This body is reached for any caseIndex outside 0 through 8. The captures must
                // then be a SupporterEntry and a MutableValueHolder.
                val entry = primary as SupporterEntry
                val expanded: ValueHolder = secondary as MutableValueHolder
                val composer = p2 as ComposerHandle
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                val skipFlag = flags and 1
                val impl = composer as SlotComposer
                val applier = impl.applier
                if (impl.shouldExecute(skipFlag, changed)) {
                    val fullWidth = b_2.f(modifier, 1.0f)
                    val spacing = Spacing.values
                    // itemGap and lineGap are read once and reused for the padding and both
                    // spacers.
                    val itemGap = spacing.itemGap
                    val lineGap = spacing.lineGap
                    val padded = LayoutModifiers.paddingSymmetric(fullWidth, 18, itemGap)
                    val startArrangement = Arrangements.start
                    val rowPolicy = RowPolicies.rowPolicy(Arrangements.spacedBy(spacing.itemGap), centerVertically, composer, 48)
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, padded)
                    val factory = NodeOperations.factory
                    // Emit the row layout node
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = NodeOperations.setMeasurePolicy
                    NodeUpdater.update(composer, rowPolicy, setMeasurePolicy)
                    val setLocalMap = NodeOperations.setLocalMap
                    NodeUpdater.update(composer, localMap, setLocalMap)
                    val setKeyHash = NodeOperations.setKeyHash
                    NodeUpdater.update(composer, keyHash, setKeyHash)
                    val onReconcile = NodeOperations.onReconcile
                    NodeUpdater.reconcile(composer, onReconcile)
                    val setModifier = NodeOperations.setModifier
                    NodeUpdater.update(composer, materialized, setModifier)
                    ContributorViews.Avatar(entry.name, entry.avatarUrl, b_2.n(modifier, 58), composer, 384)
                    if (!(1.0f > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    val weight = WeightModifier(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.top, start, composer, 0)
                    val columnKeyHash = impl.compoundKeyHash.hashCode()
                    val columnLocalMap = impl.currentLocalMap()
                    val columnModifier = ModifierMaterializer.materialize(composer, weight)
                    // Emit the weighted text column inside the row
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.update(composer, columnPolicy, setMeasurePolicy)
                    NodeUpdater.update(composer, columnLocalMap, setLocalMap)
                    ComposeNodeHelpers.updateKeyHash(columnKeyHash, composer, setKeyHash, composer, onReconcile)
                    NodeUpdater.update(composer, columnModifier, setModifier)
                    val name = entry.name
                    val typographyKey = TypographyLocals.localTypography
                    val titleStyle = (impl.consume(typographyKey) as TypographySet).titleMedium
                    val colorsKey = ColorLocals.localColors
                    Texts.Text(
                        name, null, (impl.consume(colorsKey) as AppColors).textPrimary, 0L, null, null, 0L, null, 0L,
                        2, false, 1, 0, null, titleStyle, composer, 0, 3120, 55290
                    )
                    // This spacer separates the name from the detail line, using the lineGap read
                    // above.
                    LayoutModifiers.Spacer(composer, b_2.h(modifier, lineGap))
                    // The detail line is always drawn. The since line below is drawn only when
                    // formatSinceDate returns non-null.
                    val detail = ContributorViews.formatDetail(entry.detail, composer)
                    val detailStyle = (impl.consume(typographyKey) as TypographySet).bodyMedium
                    Texts.Text(
                        detail, null, (impl.consume(colorsKey) as AppColors).textSecondary, 0L, null, null, 0L, null, 0L,
                        2, false, 1, 0, null, detailStyle, composer, 0, 3120, 55290
                    )
                    val since = ContributorViews.formatSinceDate(entry.supportedSince)
                    // A null since date still emits an empty replace group, so the optional spacer
                    // and text keep a group identity separate from the empty case.
                    if (since == null) {
                        impl.startReplaceGroup(1130705431)
                        impl.endGroup(false)
                    } else {
                        impl.startReplaceGroup(1130705432)
                        LayoutModifiers.Spacer(composer, b_2.h(modifier, lineGap))
                        // The formatted date is passed as the only format argument of
                        // supporters_since.
                        val sinceText = Strings.formattedStringResource(R.string.supporters_since, arrayOf<Any?>(since), composer)
                        val sinceStyle = (impl.consume(typographyKey) as TypographySet).bodySmall
                        Texts.Text(
                            sinceText, null, (impl.consume(colorsKey) as AppColors).textSecondary, 0L, null, null, 0L,
                            null, 0L, 2, false, 1, 0, null, sinceStyle, composer, 0, 3120, 55290
                        )
                        impl.endGroup(false)
                    }
                    // Closes the weighted column; the row remains open for the trailing link icon.
                    impl.endGroup(true)
                    val icon = AppIcons.linkIcon()
                    val tint: Long
                    if (expanded.value as Boolean) {
                        impl.startReplaceGroup(575306732)
                        tint = (impl.consume(colorsKey) as AppColors).iconActive
                    } else {
                        impl.startReplaceGroup(575307791)
                        tint = (impl.consume(colorsKey) as AppColors).iconInactive
                    }
                    impl.endGroup(false)
                    IconViews.Icon(icon, null, b_2.n(modifier, 20), tint, composer, 432, 0)
                    // Closes the row opened at the top of this branch.
                    impl.endGroup(true)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * This is the general constructor for any caseIndex. It stores the arguments as given; their
     * types are only checked when invoke casts them.
     */
    constructor(primaryArg: Any?, secondaryArg: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.primaryArg = primaryArg
        this.secondaryArg = secondaryArg
    }
}
