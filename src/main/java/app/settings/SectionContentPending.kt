// Only a frame for cases 1 to 4 and the last branch of app.settings.SectionContent (SectionContent.kt) moved aside
// unchanged (case 0, the servers page's add-a-server rows, is in): they need AddonsHeader, CatalogResetAction,
// ToggleRow.item, CollectionFocusAction, LibraryScreenComposables.libraryItem, SourceClickCallback, SelectSeasonAction, the invented
// Compose names app.compose.*, app.focus.*, app.list.items.*, ui.shapes.* and settingsItem in its lowered form, which no
// file of src or stubs holds; the function and when lines around them are only a frame.
package app.settings

import androidx.compose.runtime.Composer
import app.catalog.AddonsHeader
import app.catalog.CatalogOrderItem
import app.catalog.CatalogResetAction
import app.catalog.HomeCatalogViewModel
import app.welvelix.WelveLixItem
import app.ui.collections.CollectionEditorUiState
import app.ui.collections.CollectionMode
import app.ui.collections.StringCallbackAction
import app.ui.collections.ToggleRow
import app.compose.ComposerConstants
import app.compose.ComposerImpl
import app.compose.MutableState
import app.compose.State
import app.ui.detail.EpisodeRatingChipUi
import app.ui.detail.NoOpAction
import app.focus.FocusModifiers
import app.focus.FocusRequester
import app.focus.FocusUtils
import app.graphics.Color2
import app.library2.LibraryScreenComposables
import app.library2.LibraryUiState
import app.library2.LibraryViewModel
import app.list.items.LazyAnchorPair
import grid2.LazyItemScope
import app.list.items.LazyListState
import app.player.ActionLambda4
import app.player.BooleanSemantics
import app.seasons.SelectSeasonAction
import app.shape.CornerShapes
import app.sync2.ComposeHelpers
import app.sync5.MediaServerClient
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.RadiusDefaults
import app.theme.ScalableGradient
import app.theme.ThemeColors
import app.ui.compose.ComposableLambdas
import app.ui.compose.ContentLambda
import app.ui.library.OnceActionLambda
import app.ui.modifier.Modifier2
import app.ui.modifier.ModifierCompanion
import app.ui2.CollectionFocusAction
import app.util.ResourceText
import com.sysalin.tv.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import ui.shapes.CardButton
import ui.shapes.CardStyles
import ui.shapes.ClickHandler
import ui.shapes.TextStyles2

/**
 * Draws the lazy list item at index in the layout chosen by caseIndex. The four untyped arguments
 * are the item scope, the index, the composer and the changed bits, and each branch casts them and
 * the receiver's fields to its own types.
 */
@Suppress("UNCHECKED_CAST")
internal fun SectionContent.invokePending(itemScope: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?) {
        // emptyModifier is the base that every conditional modifier below falls back to.
        // emptyMarker is compared with each R() result; on a match the callback is built even when
        // no input check reported a change.
        val emptyModifier = ModifierCompanion.EMPTY
        val emptyMarker = ComposerConstants.EMPTY
        // The receiver's fields change meaning with the case. extra is a LazyListState in case 1,
        // a selection callback in 2, a Function1 in 3, a FocusRequester in 4 and a MutableState in
        // the last branch, and list, state and handler vary the same way. If caseIndex and the
        // fields disagree, a cast throws ClassCastException.
        when (caseIndex) {
            // Case 1 draws an AddonsHeader for the CatalogOrderItem at index, with reset, focus
            // and action callbacks built from the HomeCatalogViewModel, the coroutine scope and
            // the list state.
            1 -> {
                val scope = itemScope as LazyItemScope
                val index = (indexArg as Number).toInt()
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val listState = extra as LazyListState
                val coroutineScope = state as CoroutineScope
                val viewModel = list as HomeCatalogViewModel
                val composerImpl = composer as ComposerImpl
                // Only when both bits of mask 6 are clear in changed does f(scope) add 4 when true
                // or 2 when false. For example, changed = 0 with f false gives dirty = 2.
                var dirty = if ((changed and 6) == 0) {
                    changed or (if (composerImpl.f(scope)) 4 else 2)
                } else {
                    changed
                }
                // The same applies to the index through bits 0x30: with both clear, d(index) adds
                // 32 or 16. So changed = 0 with both checks false gives dirty = 2 or 16 = 18.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
                }
                // The second argument to U is false only when dirty masked with 0x93 equals 146,
                // which means bits 0x80, 0x10 and 0x02 set and 0x01 clear. changed = 0x92 keeps
                // both of its bit groups and gives exactly 146; dirty = 18 gives 18 and so true.
                // When U returns false, X() runs and nothing is drawn.
                if (composerImpl.U(dirty and 1, (dirty and 0x93) != 146)) {
                    val item = items[index] as CatalogOrderItem
                    // Each branch calls d0 with its own number before drawing and calls p(false)
                    // after the draw call, so any new path should keep that pairing.
                    composerImpl.d0(-2073176064)
                    // Boolean or is an ordinary infix function, not the short-circuit operator, so
                    // all four checks run even when an earlier one is already true. The same holds
                    // for every or chain below.
                    val inputsChanged = composerImpl.h(viewModel) or composerImpl.f(item) or
                        composerImpl.h(coroutineScope) or composerImpl.f(listState)
                    // indexFlags is bits 0x70 of dirty xor 0x30. With 0x20 set, the index counts
                    // as changed through (dirty and 0x30) == 32. With only 0x10, the xor gives 32,
                    // which is not above 32, so the index counts as unchanged. With neither bit
                    // set, the xor gives 48 and d(index) decides.
                    val indexFlags = (dirty and 0x70) xor 0x30
                    val resetChanged =
                        (indexFlags > 32 && composerImpl.d(index) || (dirty and 0x30) == 32) or inputsChanged
                    var onReset = composerImpl.R()
                    // CatalogResetAction is rebuilt and handed to o0 when any input or the index
                    // changed, or when R() returned emptyMarker. Otherwise the value R() returned
                    // is used as it is, still holding the viewModel, item, scope and index it was
                    // built with.
                    if (resetChanged || onReset == emptyMarker) {
                        onReset = CatalogResetAction(
                            viewModel, item, state as CoroutineScope, extra as LazyListState, index
                        )
                        composerImpl.o0(onReset)
                    }
                    val resetAction = onReset as () -> Unit
                    // The focus inputs add handler, cast to State, to the reset inputs, so a new
                    // handler object alone also rebuilds CollectionFocusAction.
                    val focusChanged = composerImpl.h(viewModel) or composerImpl.f(item) or
                        composerImpl.h(coroutineScope) or composerImpl.f(listState) or
                        (indexFlags > 32 && composerImpl.d(index) || (dirty and 0x30) == 32) or
                        composerImpl.f(handler as State<*>)
                    var onFocus = composerImpl.R()
                    if (focusChanged || onFocus == emptyMarker) {
                        onFocus = CollectionFocusAction(
                            viewModel,
                            item,
                            state as CoroutineScope,
                            extra as LazyListState,
                            index,
                            handler as State<*>
                        )
                        composerImpl.o0(onFocus)
                    }
                    val focusAction = onFocus as () -> Unit
                    // ActionLambda4 with code 14 is checked only against the view model and the
                    // item, so a change of index alone leaves the value R() returned.
                    val itemChanged = composerImpl.h(viewModel) or composerImpl.f(item)
                    var onAction = composerImpl.R()
                    if (itemChanged || onAction == emptyMarker) {
                        onAction = ActionLambda4(viewModel, item, 14)
                        composerImpl.o0(onAction)
                    }
                    // AddonsHeader receives the callbacks in the order reset, focus, action,
                    // followed by 0 as its changed bits.
                    AddonsHeader(item, resetAction, focusAction, onAction as () -> Unit, composer, 0)
                    composerImpl.p(false)
                } else {
                    composerImpl.X()
                }
            }

            // Case 2 draws string options as ToggleRow items. An option is selected when it equals
            // state; a null state selects none, because every option is a non-null String.
            2 -> {
                val scope = itemScope as LazyItemScope
                val index = (indexArg as Number).toInt()
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val onSelect = extra as (Any?) -> Unit
                val composerImpl = composer as ComposerImpl
                var dirty = if ((changed and 6) == 0) {
                    changed or (if (composerImpl.f(scope)) 4 else 2)
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
                }
                if (composerImpl.U(dirty and 1, (dirty and 0x93) != 146)) {
                    val option = items[index] as String
                    composerImpl.d0(-1900218543)
                    // Only the option at index 0 gets handler's FocusRequester, and only while the
                    // IntRef in list holds 0. For index 3, or for a counter of 1, the plain
                    // modifier is used.
                    val requestFocus = if ((list as Ref.IntRef).element == 0 && index == 0) 1 else 0
                    val selected = (state as String?) == option
                    val optionChanged = composerImpl.f(onSelect) or composerImpl.f(option)
                    var onClick = composerImpl.R()
                    if (optionChanged || onClick == emptyMarker) {
                        // StringCallbackAction holds the option and onSelect, so it is rebuilt
                        // when either changes. The selected flag is not among its inputs because
                        // it is passed to ToggleRow separately.
                        onClick = StringCallbackAction(option, 0, onSelect)
                        composerImpl.o0(onClick)
                    }
                    ToggleRow.item(
                        option,
                        selected,
                        onClick as () -> Unit,
                        if (requestFocus != 0) {
                            FocusUtils.focusRequester(emptyModifier, handler as FocusRequester)
                        } else {
                            emptyModifier
                        },
                        composer,
                        0
                    )
                    composerImpl.p(false)
                } else {
                    composerImpl.X()
                }
            }

            // Case 3 draws a card for each CollectionMode; the card whose mode equals
            // tmdbBuilderMode from the CollectionEditorUiState in list is the selected one.
            3 -> {
                val scope = itemScope as LazyItemScope
                val index = (indexArg as Number).toInt()
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val onModeSelected = extra as Function1<*, *>
                val composerImpl = composer as ComposerImpl
                var dirty = if ((changed and 6) == 0) {
                    // With the test negated, this sets the same bits as the other cases: 4 when
                    // f(scope) is true and 2 otherwise.
                    changed or (if (!composerImpl.f(scope)) 2 else 4)
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
                }
                if (composerImpl.U(dirty and 1, (dirty and 0x93) != 146)) {
                    val mode = items[index] as CollectionMode
                    composerImpl.d0(-1249917766)
                    val selected = (list as CollectionEditorUiState).tmdbBuilderMode == mode
                    // state must map every mode shown to a FocusRequester. A mode missing from the
                    // map makes !! throw NullPointerException, and a value of another type fails
                    // the cast on the next line.
                    val requester = (state as Map<*, *>)[mode]!!
                    val focusModifier = FocusUtils.focusRequester(emptyModifier, requester as FocusRequester)
                    // BooleanSemantics with code 7 is rebuilt only when g(selected) reports a
                    // change. The FocusRequester, by contrast, is looked up in the map on every
                    // call.
                    val selectedChanged = composerImpl.g(selected)
                    var semanticsBlock = composerImpl.R()
                    if (selectedChanged || semanticsBlock == emptyMarker) {
                        semanticsBlock = BooleanSemantics(selected, 7)
                        composerImpl.o0(semanticsBlock)
                    }
                    val semanticsModifier =
                        FocusModifiers.semantics(focusModifier, false, semanticsBlock as (Any?) -> Unit)
                    // SettingsActionLambda with code 24 holds the mode and handler's MutableState,
                    // and it is rebuilt only when d(mode.ordinal) reports true. A new handler
                    // object alone keeps the value R() returned.
                    val modeChanged = composerImpl.d(mode.ordinal)
                    var onFocusChange = composerImpl.R()
                    if (modeChanged || onFocusChange == emptyMarker) {
                        onFocusChange = SettingsActionLambda(mode, handler as MutableState<*>, 24)
                        composerImpl.o0(onFocusChange)
                    }
                    val cardModifier =
                        FocusUtils.onFocusChanged(semanticsModifier, onFocusChange as (Any?) -> Unit)
                    val defaultShape = CardStyles.defaultShape
                    val containerColor: Long
                    // When selected, the container is the accent colour at alpha 0.3; otherwise it
                    // is cardBackground. The if and the else each call d0 with a different number,
                    // and p(false) runs once after either.
                    if (selected) {
                        composerImpl.d0(1068078827)
                        containerColor = Color2.withAlpha(
                            (composerImpl.j(ColorsLocal.colorScheme) as ThemeColors).accent, 0.3f
                        )
                    } else {
                        composerImpl.d0(1068080167)
                        containerColor = (composerImpl.j(ColorsLocal.colorScheme) as ThemeColors).cardBackground
                    }
                    composerImpl.p(false)
                    val contentColor: Long
                    // When selected, the content colour is the full accent; otherwise it is
                    // textPrimary's value as a Long. The focused pair below comes from
                    // focusedBackground and focusedText whatever the selection.
                    if (selected) {
                        composerImpl.d0(1068082946)
                        contentColor = (composerImpl.j(ColorsLocal.colorScheme) as ThemeColors).accent
                    } else {
                        composerImpl.d0(1068084006)
                        contentColor = (composerImpl.j(ColorsLocal.colorScheme) as ThemeColors).textPrimary.value.toLong()
                    }
                    composerImpl.p(false)
                    val colorsLocal = ColorsLocal.colorScheme
                    val colors = CardStyles.colors(
                        containerColor,
                        contentColor,
                        (composerImpl.j(colorsLocal) as ThemeColors).focusedBackground,
                        (composerImpl.j(colorsLocal) as ThemeColors).focusedText,
                        0L,
                        0L,
                        composer,
                        240
                    )
                    // The shape uses the theme's cardCorner radius, and the scale is built from
                    // 1.0f.
                    val shape = CardStyles.shape(CornerShapes.rounded(RadiusDefaults.radius.cardCorner), 30)
                    val scale = CardStyles.scale(1.0f, 29)
                    // ActionLambda4 with code 17 bundles onModeSelected and the mode, and it is
                    // rebuilt when either the callback or the mode's ordinal changes.
                    val clickChanged = composerImpl.f(onModeSelected) or composerImpl.d(mode.ordinal)
                    var onClick = composerImpl.R()
                    if (clickChanged || onClick == emptyMarker) {
                        onClick = ActionLambda4(onModeSelected, mode, 17)
                        composerImpl.o0(onClick)
                    }
                    CardButton.card(
                        onClick as () -> Unit,
                        cardModifier,
                        false,
                        scale,
                        shape,
                        colors,
                        null,
                        null,
                        ComposableLambdas.composableLambda(-1442852215, ContentLambda(mode, 2), composer),
                        composer,
                        0,
                        384,
                        3884
                    )
                    composerImpl.p(false)
                } else {
                    composerImpl.X()
                }
            }

            // Case 4 draws episode rating chips, each labelled from its season, episode and title,
            // filled with its own colour and given NoOpAction.INSTANCE as its click.
            4 -> {
                val scope = itemScope as LazyItemScope
                val index = (indexArg as Number).toInt()
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val focusState = handler as MutableState<*>
                val focusRequester = state as FocusRequester
                val composerImpl = composer as ComposerImpl
                var dirty = if ((changed and 6) == 0) {
                    changed or (if (composerImpl.f(scope)) 4 else 2)
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
                }
                if (composerImpl.U(dirty and 1, (dirty and 0x93) != 146)) {
                    val chip = items[index] as EpisodeRatingChipUi
                    composerImpl.d0(-1688536383)
                    // Only a chip equal to the first element of list gets extra's FocusRequester.
                    // With an empty list, firstOrNull is null, so no chip gets it; a later chip
                    // that compares equal to the first would get it too.
                    val isFirst = chip == (list as List<*>).firstOrNull()
                    val season = chip.season
                    val episode = chip.episode
                    val title = chip.title
                    // The label is built from season and episode by ComposeHelpers.buildIndexed,
                    // and then the title is appended. It feeds SelectSeasonAction, which
                    // clearAndSetSemantics applies to the chip, and a change of label rebuilds
                    // that action.
                    val label = ComposeHelpers.buildIndexed(season, "S", "E", ", ", episode)
                        .append(title)
                        .toString()
                    // OnceActionLambda with code 4 gets the FocusRequester from state and the
                    // MutableState from handler, and it is rebuilt when either object changes.
                    val requesterChanged = composerImpl.f(focusRequester) or composerImpl.f(focusState)
                    var onFocusEvent = composerImpl.R()
                    if (requesterChanged || onFocusEvent == emptyMarker) {
                        onFocusEvent = OnceActionLambda(focusRequester, focusState, 4)
                        composerImpl.o0(onFocusEvent)
                    }
                    val focusModifier = FocusUtils.onFocusEvent(emptyModifier, onFocusEvent as (Any?) -> Unit)
                        .then(
                            if (isFirst) {
                                FocusUtils.focusRequester(emptyModifier, extra as FocusRequester)
                            } else {
                                emptyModifier
                            }
                        )
                    val labelChanged = composerImpl.f(label)
                    var semanticsBlock = composerImpl.R()
                    if (labelChanged || semanticsBlock == emptyMarker) {
                        semanticsBlock = SelectSeasonAction(label, 3)
                        composerImpl.o0(semanticsBlock)
                    }
                    val chipModifier =
                        FocusModifiers.clearAndSetSemantics(focusModifier, semanticsBlock as (Any?) -> Unit)
                    val defaultShape = TextStyles2.defaultShape
                    // The radius of 14 sets both the chip's shape and its border's shape, so both
                    // change together when this value changes.
                    val cornerRadius = 14f
                    val shape = TextStyles2.shape(CornerShapes.rounded(cornerRadius), 6)
                    val color = chip.color
                    // TextStyles2.colors gets the chip's own colour as both of its first two
                    // arguments.
                    val colors = TextStyles2.colors(color, color, composer, 0, 58)
                    val defaultBorder = ClickHandler.DEFAULT
                    val gradientLocal = ColorsLocal.gradient
                    // The border stroke comes from the theme gradient's border, called with the
                    // layout's borderWidth and 1.0f, and the stroke is paired with the same
                    // rounded shape.
                    val borderStroke = (composerImpl.j(gradientLocal) as ScalableGradient)
                        .border(LayoutTokenDefaults.instance.borderWidth, 1.0f)
                    val borderShape = CornerShapes.rounded(cornerRadius)
                    val border = TextStyles2.border(null, ClickHandler(borderStroke, borderShape, 2), composer, 5)
                    val scale = TextStyles2.scale(1.03f, 5)
                    // NoOpAction.INSTANCE is stored only when R() returns emptyMarker. There are
                    // no input checks here, so this code never replaces it afterwards.
                    var onClick = composerImpl.R()
                    if (onClick == emptyMarker) {
                        onClick = NoOpAction.INSTANCE
                        composerImpl.o0(onClick)
                    }
                    CardButton.button(
                        onClick as () -> Unit,
                        chipModifier,
                        null,
                        shape,
                        colors,
                        scale,
                        border,
                        null,
                        null,
                        ComposableLambdas.composableLambda(-1850072222, ContentLambda(chip, 4), composer),
                        composer,
                        805306374,
                        388
                    )
                    composerImpl.p(false)
                } else {
                    composerImpl.X()
                }
            }

            else -> {
                // The last branch, for any caseIndex other than 1 to 4, draws the WelveLixItem at
                // index with LibraryScreenComposables.libraryItem; here the scope is a
                // LazyAnchorPair.
                val scope = itemScope as LazyAnchorPair
                val index = (indexArg as Number).toInt()
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val onOpen = state as (Any?) -> Unit
                val viewModel = list as LibraryViewModel
                val composerImpl = composer as ComposerImpl
                var dirty = if ((changed and 6) == 0) {
                    // With the test negated, this sets the same bits as case 1: 4 when f(scope) is
                    // true and 2 otherwise.
                    changed or (if (!composerImpl.f(scope)) 2 else 4)
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
                }
                if (composerImpl.U(dirty and 1, (dirty and 0x93) != 146)) {
                    val item = items[index] as WelveLixItem
                    composerImpl.d0(-1749514240)
                    // An item shows as resolving while handler's LibraryUiState has a
                    // resolvingCloudFileKey that starts with the item's key(). For an item key
                    // "a1", the keys "a1" and "a1/x" count, and null or "b1" do not. The test is a
                    // prefix test, so an item keyed "a" also shows as resolving for "a1".
                    val resolvingKey =
                        ((handler as MutableState<*>).value as LibraryUiState).resolvingCloudFileKey
                    val isResolving = resolvingKey != null && resolvingKey.startsWith(item.key())
                    val clickChanged = composerImpl.f(item) or composerImpl.h(viewModel) or composerImpl.f(onOpen)
                    var onClick = composerImpl.R()
                    if (clickChanged || onClick == emptyMarker) {
                        // SourceClickCallback with code 3 also gets extra's MutableState. That
                        // object is not among the rebuild checks, so a new extra alone keeps the
                        // value R() returned.
                        onClick = SourceClickCallback(item, viewModel, onOpen, extra as MutableState<*>, 3)
                        composerImpl.o0(onClick)
                    }
                    LibraryScreenComposables.libraryItem(item, isResolving, onClick as () -> Unit, composer, 0)
                    composerImpl.p(false)
                } else {
                    composerImpl.X()
                }
            }
        }
}
