// Only a frame for kinds of app.dispatch.ScreenLambda (ScreenLambda.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.dispatch

import addons.AddonFilter
import addons.AddonsHeader
import stream.badge.BadgePlacement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.CatalogComposables
import catalog.CatalogUiState
import app.home.ModernCarouselItem
import checks.Preconditions
import choices.ChoiceOption
import clipping.Clips
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AppIconOption
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.ExperienceMode
import containers.LayoutContainers
import decor.TextDecor
import app.catalog.AddonScreenKt
import dialogs.DialogHelpers
import app.catalog.PendingChange
import drawing.Backgrounds
import entity.EntityDetailScreenEntity
import flows.FlowHelpers
import focus.FocusModifiers
import focus.FocusRequester
import geometry.Shapes
import groups.GroupHelpers
import keys.CompositeKeys
import lambdas.ComposableLambda
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.BoxPolicies
import layout.ColumnPolicies
import layout.Layouts
import layout.RowPolicies
import layout.WeightElement
import measure.PlacementModifiers
import party.ActiveParty
import party.WatchPartyManager
import ui.catalog.EntityDetailViewModel
import person.PersonDetailScreen
import resources.StringResources
import app.ui.collections.ToggleRow
import runtime.ComposeRuntime
import runtime.ComposerImpl
import runtime.MutableFloatState
import runtime.SlotMarkers
import scrolling.ListState
import settings.AppearanceDialogs
import app.settings.PrivaViaLibraryListsUiState
import settings.PickerDialogs
import settings.SelectionOption
import app.settings.SettingsScreens
import settings.SettingsViewModel
import settings.StateFlagLambda
import settings.ThemeAccess
import shapes.RoundedShapes
import textalign.TextAlignment
import textstyle.TextStyle
import tokens.ShapeTokens
import tokens.SpacingTokens
import tv.Border
import tv.CardDefaults
import tv.ColorScheme
import tv.TvComponents
import tv.Typography
import tv.TypographyLocal
import ui.Alignments
import ui.Modifier
import ui.ModifierRoot
import ui.Modifiers
import node.NodeOps
import widgets.CardContentLambda
import widgets.SubtitleSwitchers
import kotlin.ranges.coerceAtMost
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Draws one composable chosen by selector from the three captured values, with the composer passed
 * as p1. Most selectors forward to a named composable: they cast captured1 to captured3 to its
 * parameter types and pass a constant through ComposeRuntime.updateChangedFlags as its changed
 * flags. Selectors 20, 22 and 24 instead build their UI inline on the ComposerImpl. These read p2
 * as the changed bitmask and skip the whole group when it shows nothing to redo. A selector with
 * no branch returns Unit and draws nothing.
 */
internal fun ScreenLambda.invokePending(p1: Any?, p2: Any?): Any? {
        // These are read once before the when, for use by the inline cases. emptySlot is the
        // marker that rememberedValue is compared with to tell a slot that has not been filled
        // yet.
        val topStart = Alignments.topStart
        val emptySlot = SlotMarkers.empty
        return when (selector) {
            // The party row receives the manager, the active party and a one-argument callback.
            0 -> PartyRows.PartyContentRow(
                captured1 as WatchPartyManager,
                captured2 as ActiveParty,
                captured3 as (Any?) -> Unit,
                p1 as Composer,
                ComposeRuntime.updateChangedFlags(1)
            )
            2 -> SubtitleSwitchers.SubtitleSwitcher(
                captured1 as String,
                captured2 as Modifier,
                captured3 as ComposableLambda,
                p1 as Composer,
                ComposeRuntime.updateChangedFlags(385)
            )
            // Only this case passes the flags and the composer before the captured values.
            3 -> DialogHelpers.TitledConfirmDialog(
                ComposeRuntime.updateChangedFlags(1),
                p1 as Composer,
                captured1 as String,
                captured2 as () -> Unit,
                captured3 as () -> Unit
            )
            // The pending change comes with two no-argument callbacks, passed in captured order.
            4 -> DialogHelpers.PendingChangeDialog(
                captured1 as PendingChange,
                captured2 as () -> Unit,
                captured3 as () -> Unit,
                p1 as Composer,
                ComposeRuntime.updateChangedFlags(1)
            )
            6 -> FlowHelpers.LifecycleEffect(
                captured1 as androidx.lifecycle.o_2,
                captured2 as androidx.lifecycle.x_2,
                captured3 as () -> Unit,
                p1 as Composer,
                ComposeRuntime.updateChangedFlags(7)
            )
            // Both callbacks here are no-argument ones, passed in captured order.
            7 -> AppearanceDialogs.AppIconConfirmDialog(captured1 as AppIconOption, captured2 as () -> Unit, captured3 as () -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(385))
            // In cases 8 to 10, 12 to 15, 17, 18 and 27, captured3 is the one-argument callback
            // and captured2 the no-argument one. Both are passed with captured3 first.
            8 -> AppearanceDialogs.ChoiceDialog(captured1 as ChoiceOption, captured3 as (Any?) -> Unit, captured2 as () -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(1))
            9 -> PickerDialogs.PairPickerDialog(captured1 as Pair<*, *>, captured3 as (Any?) -> Unit, captured2 as () -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(385))
            10 -> PickerDialogs.SelectionDialog(captured1 as SelectionOption, captured3 as (Any?) -> Unit, captured2 as () -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(385))
            11 -> SettingsScreens.ExperienceModeDialog(captured1 as ExperienceMode, captured2 as () -> Unit, captured3 as () -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(391))
            12 -> SettingsScreens.ContinueWatchingSortDialog(captured1 as ContinueWatchingSortMode, captured3 as (Any?) -> Unit, captured2 as () -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(1))
            13 -> SettingsScreens.EpisodeOverlayStyleDialog(captured1 as EpisodeOptionsOverlayStyle, captured3 as (Any?) -> Unit, captured2 as () -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(1))
            14 -> SettingsScreens.ImdbRatingsVisibilityDialog(captured1 as DetailImdbRatingsVisibility, captured3 as (Any?) -> Unit, captured2 as () -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(1))
            15 -> SettingsScreens.AdPlacementDialog(captured1 as BadgePlacement, captured3 as (Any?) -> Unit, captured2 as () -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(1))
            // This case takes two DiscoverLocation values and one callback; it has no no-argument
            // callback.
            16 -> SettingsScreens.DiscoverLocationOptions(captured1 as DiscoverLocation, captured2 as DiscoverLocation, captured3 as (Any?) -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(1))
            17 -> SettingsScreens.DiscoverLocationDialog(captured1 as DiscoverLocation, captured3 as (Any?) -> Unit, captured2 as () -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(385))
            18 -> SettingsScreens.PrivaViaLibraryListsDialog(captured1 as PrivaViaLibraryListsUiState, captured3 as (Any?) -> Unit, captured2 as () -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(385))
            // The arguments go in the order captured1, captured3, captured2, so the callback sits
            // between the focus requester and the view model.
            19 -> SettingsScreens.SettingsContent(
                captured1 as FocusRequester,
                captured3 as (Any?) -> Unit,
                captured2 as SettingsViewModel,
                p1 as Composer,
                ComposeRuntime.updateChangedFlags(7)
            )
            20 -> {
                // Picker panel: a title above a row of two focusable cards.
                val focusRequester = captured1 as FocusRequester
                val onFirstClick = captured2 as () -> Unit
                val onSecondClick = captured3 as () -> Unit
                val composer = p1 as Composer
                // p2 carries the changed bitmask from the caller.
                val changed = p2 as Int
                // shouldRun is false only when the low two bits equal exactly 2: changed 2 gives
                // false, while 0, 1 and 3 give true. With shouldExecute false, the branch at 807
                // skips the whole group.
                val shouldRun = (changed and 3) != 2
                val skipBit = changed and 1
                // The composer must be a ComposerImpl; any other Composer fails this cast.
                val impl = composer as ComposerImpl
                val applier = impl.applier
                if (impl.shouldExecute(skipBit, shouldRun)) {
                    val shapeValues = ShapeTokens.values
                    val cardRadius = shapeValues.cardRadius
                    val panelShape = RoundedShapes.rounded(shapeValues.panelRadius)
                    val root = ModifierRoot.instance
                    // The background is put on the root after it has been clipped to the rounded
                    // panel shape, using the theme's background colour.
                    val panelModifier = Backgrounds.background(Clips.clip(root, panelShape), ThemeAccess.colors(composer).background, Shapes.rectangle)
                    val boxPolicy = BoxPolicies.measurePolicy(topStart, false)
                    // Each layout node here follows the same sequence. The key hash and local map
                    // are read and the modifier is materialized first. Then startReusableNode
                    // runs, then createNode on first insertion or useNode to reuse the existing
                    // node. Finally the measure policy, locals, key hash and modifier are written.
                    // The column (729–741) and the row (751–763) repeat this sequence inside the
                    // box.
                    val boxKeyHash = impl.compoundKeyHash.hashCode()
                    val boxLocals = impl.currentLocalMap()
                    val boxModifier = Modifiers.materialize(composer, panelModifier)
                    val factory = NodeOps.factory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    ComposeRuntime.update(composer, boxPolicy, setMeasurePolicy)
                    val setLocalMap = NodeOps.setLocalMap
                    ComposeRuntime.update(composer, boxLocals, setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    ComposeRuntime.update(composer, boxKeyHash, setKeyHash)
                    val applyKeyHash = NodeOps.applyKeyHash
                    ComposeRuntime.initKeyHash(composer, applyKeyHash)
                    val setModifier = NodeOps.setModifier
                    ComposeRuntime.update(composer, boxModifier, setModifier)
                    val widthModifier = androidx.compose.foundation.layout.b_2.q(root, 400)
                    val spacing = SpacingTokens.values
                    val sectionSpacing = spacing.section
                    val borderWidth = spacing.border
                    val paddedModifier = Layouts.padding(widthModifier, sectionSpacing)
                    // The column stacks its children from the top and centres them horizontally:
                    // the title, the spacer and the card row.
                    val columnPolicy = ColumnPolicies.measurePolicy(Arrangements.top, Alignments.centerHorizontally, composer, 48)
                    val columnKeyHash = impl.compoundKeyHash.hashCode()
                    val columnLocals = impl.currentLocalMap()
                    val columnModifier = Modifiers.materialize(composer, paddedModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposeRuntime.update(composer, columnPolicy, setMeasurePolicy)
                    ComposeRuntime.update(composer, columnLocals, setLocalMap)
                    // This single call takes the place of the separate key-hash update and
                    // initKeyHash used for the box.
                    CompositeKeys.update(columnKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    ComposeRuntime.update(composer, columnModifier, setModifier)
                    // The title text comes from a string resource and is styled with the title
                    // style of the current typography local.
                    val title = StringResources.stringResource(R.string.stream_player_picker_title, composer)
                    val typographyLocal = TypographyLocal.local
                    val titleStyle = ((composer as ComposerImpl).consume(typographyLocal) as Typography).title
                    TvComponents.text(title, null, ThemeAccess.colors(composer).textPrimary, 0L, null, null, 0L, TextAlignment(3), 0L, 0, false, 0, 0, null, titleStyle,
                        composer, 0, 0, 65018)
                    // A spacer sized from spacing.section separates the title from the card row.
                    Layouts.spacer(composer, androidx.compose.foundation.layout.b_2.h(root, spacing.section))
                    val rowArrangement = Arrangements.spacedBy(spacing.item)
                    val fullWidth = androidx.compose.foundation.layout.b_2.f(root, 1.0f)
                    // The row spaces the cards by spacing.item and centres them vertically.
                    val rowPolicy = RowPolicies.measurePolicy(rowArrangement, Alignments.centerVertically, composer, 0)
                    val rowKeyHash = impl.compoundKeyHash.hashCode()
                    val rowLocals = impl.currentLocalMap()
                    val rowModifier = Modifiers.materialize(composer, fullWidth)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposeRuntime.update(composer, rowPolicy, setMeasurePolicy)
                    ComposeRuntime.update(composer, rowLocals, setLocalMap)
                    CompositeKeys.update(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    ComposeRuntime.update(composer, rowModifier, setModifier)
                    // rememberedValue returns emptySlot on the first composition, so a false
                    // MutableState is created and stored. Later compositions get the same state
                    // back. Remembered slots are read by position, so the four remember steps
                    // (first state, first callback, second state, second callback) must keep this
                    // order.
                    var firstFocusedSlot = impl.rememberedValue()
                    if (firstFocusedSlot === emptySlot) {
                        firstFocusedSlot = ComposeRuntime.mutableStateOf(false)
                        impl.updateRememberedValue(firstFocusedSlot)
                    }
                    val firstFocused = firstFocusedSlot as MutableState<*>
                    if (!(1.0f > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    // Both cards get weight 1 and so share the row equally. Only the first card
                    // carries the captured FocusRequester; the second card at 794 has none.
                    val firstWeighted = FocusModifiers.focusRequester(WeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true), focusRequester)
                    var firstFocusCallback = impl.rememberedValue()
                    if (firstFocusCallback === emptySlot) {
                        // The focus callback is remembered once and holds firstFocused. The same
                        // state goes to the first card's content lambda (CardContentLambda 13),
                        // which links the card's focus callback to what its content reads.
                        firstFocusCallback = StateFlagLambda(3, firstFocused)
                        impl.updateRememberedValue(firstFocusCallback)
                    }
                    val firstCardModifier = FocusModifiers.onFocusChanged(firstWeighted, firstFocusCallback as (Any?) -> Unit)
                    val defaultShape = CardDefaults.defaultShape
                    // Colours and border are built from theme values on every composition and
                    // match for both cards. The border uses the focus border at spacing.border
                    // width with the card radius shape.
                    val firstColors = CardDefaults.colors(ThemeAccess.colors(composer).cardBackground, ThemeAccess.colors(composer).cardFocused, composer, 0, 58)
                    val firstBorder = CardDefaults.border(null, Border(ThemeAccess.borders(composer).focusBorder(borderWidth, 1.0f), RoundedShapes.rounded(cardRadius), 2), composer, 5)
                    // The first card runs onFirstClick and scales to 1.05. Its content lambda is
                    // remembered under its own constant key, which differs from the second card's.
                    TvComponents.card(onFirstClick, firstCardModifier, null, CardDefaults.shape(RoundedShapes.rounded(cardRadius), 6), firstColors, CardDefaults.scale(1.05f, 5), firstBorder, null,
                        null, ComposableLambdas.rememberComposableLambda(1842069592, CardContentLambda(13, firstFocused), composer), composer, 805306368, 388)
                    var secondFocusedSlot = impl.rememberedValue()
                    if (secondFocusedSlot === emptySlot) {
                        secondFocusedSlot = ComposeRuntime.mutableStateOf(false)
                        impl.updateRememberedValue(secondFocusedSlot)
                    }
                    val secondFocused = secondFocusedSlot as MutableState<*>
                    if (!(1.0f > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    val secondWeighted = WeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    var secondFocusCallback = impl.rememberedValue()
                    if (secondFocusCallback === emptySlot) {
                        // This is the second card's focus callback, holding secondFocused.
                        // CardContentLambda 14 reads the same state.
                        secondFocusCallback = StateFlagLambda(4, secondFocused)
                        impl.updateRememberedValue(secondFocusCallback)
                    }
                    val secondCardModifier = FocusModifiers.onFocusChanged(secondWeighted, secondFocusCallback as (Any?) -> Unit)
                    val secondColors = CardDefaults.colors(ThemeAccess.colors(composer).cardBackground, ThemeAccess.colors(composer).cardFocused, composer, 0, 58)
                    val secondBorder = CardDefaults.border(null, Border(ThemeAccess.borders(composer).focusBorder(borderWidth, 1.0f), RoundedShapes.rounded(cardRadius), 2), composer, 5)
                    TvComponents.card(onSecondClick, secondCardModifier, null, CardDefaults.shape(RoundedShapes.rounded(cardRadius), 6), secondColors, CardDefaults.scale(1.05f, 5), secondBorder, null,
                        null, ComposableLambdas.rememberComposableLambda(-1292970609, CardContentLambda(14, secondFocused), composer), composer, 805306368, 388)
                    // The three true arguments go with the three nodes opened in this branch: box,
                    // column and row.
                    GroupHelpers.endNested(impl, true, true, true)
                } else {
                    // When skipped, nothing in the group is recomposed and the UI from the
                    // previous composition stays as it is.
                    impl.skipToGroupEnd()
                }
                Unit
            }
            21 -> AddonScreenKt.EntityDetailScreen(captured1 as EntityDetailScreenEntity, captured2 as () -> Unit, captured3 as (Any?, Any?, Any?) -> Unit, p1 as Composer, ComposeRuntime.updateChangedFlags(1))
            // Applies a TV theme built from the captured colour scheme and typography (null in
            // between) around the captured content. The same skip test as case 20 decides whether
            // to run.
            22 -> {
                val colorScheme = captured1 as ColorScheme
                val typography = captured2 as Typography
                val content = captured3 as ComposableLambda
                val composer = p1 as Composer
                val changed = p2 as Int
                val shouldRun = (changed and 3) != 2
                val skipBit = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(skipBit, shouldRun)) {
                    TvComponents.Theme(colorScheme, null, typography, content, composer, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            23 -> LayoutContainers.ComposeLayoutContainer(
                captured1 as String,
                captured2 as TextDecor,
                captured3 as TextStyle,
                p1 as Composer,
                ComposeRuntime.updateChangedFlags(1)
            )
            24 -> {
                // Box that reports its placement into the captured state before drawing the content.
                val modifier = captured1 as Modifier
                val placementState = captured2 as MutableState<*>
                val content = captured3 as ComposableLambda
                val composer = p1 as Composer
                val changed = p2 as Int
                val shouldRun = (changed and 3) != 2
                val skipBit = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(skipBit, shouldRun)) {
                    // The placement callback is remembered once with placementState, so every
                    // later composition reuses the same instance for onPlaced.
                    var placedCallback = impl.rememberedValue()
                    if (placedCallback === emptySlot) {
                        placedCallback = StateFlagLambda(26, placementState)
                        impl.updateRememberedValue(placedCallback)
                    }
                    val placedModifier = PlacementModifiers.onPlaced(modifier, placedCallback as (Any?) -> Unit)
                    val boxPolicy = BoxPolicies.measurePolicy(topStart, true)
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val locals = impl.currentLocalMap()
                    val materialized = Modifiers.materialize(composer, placedModifier)
                    val factory = NodeOps.factory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposeRuntime.update(composer, boxPolicy, NodeOps.setMeasurePolicy)
                    ComposeRuntime.update(composer, locals, NodeOps.setLocalMap)
                    ComposeRuntime.update(composer, keyHash, NodeOps.setKeyHash)
                    ComposeRuntime.initKeyHash(composer, NodeOps.applyKeyHash)
                    ComposeRuntime.update(composer, materialized, NodeOps.setModifier)
                    // The content runs after the node's setup and before end, so it composes as
                    // the box's children.
                    content.invoke(composer, 0)
                    // Unlike case 20, only one node is open here, so a single end(true) closes it.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            // The filter comes with two no-argument callbacks, passed in captured order.
            25 -> AddonsHeader.FilterHeader(
                captured1 as AddonFilter,
                captured2 as () -> Unit,
                captured3 as () -> Unit,
                p1 as Composer,
                ComposeRuntime.updateChangedFlags(1)
            )
            27 -> ToggleRow.Content(
                captured1 as String,
                captured3 as (Any?) -> Unit,
                captured2 as () -> Unit,
                p1 as Composer,
                ComposeRuntime.updateChangedFlags(1)
            )
            // The grid gets the list state, the catalog UI state and a State holder taken from
            // captured3.
            28 -> CatalogComposables.CatalogGrid(
                captured1 as ListState,
                captured2 as CatalogUiState,
                captured3 as State<*>,
                p1 as Composer,
                ComposeRuntime.updateChangedFlags(1)
            )
            else -> Unit
        }
}
