/*
 * Renders one row of a lazy list, and the constructor's index picks which of six row kinds to
 * draw: user profiles, catalogs, string keys held in a selected set, label/value pairs, plain
 * integers, or files. The four untyped fields carry different objects for each kind, and every
 * branch casts them back before use. Each branch opens a replace group and closes it with
 * end(false). Click handlers and semantics blocks are cached through rememberedValue and are
 * rebuilt only when their inputs report a change. The focus requester held in context is attached
 * to at most the one row the branch treats as selected or first.
 */
package app.ui.profile

import app.list.items.LazyAnchorPair
import app.player.ActionLambda4
import app.player.SelectedSemanticsLambda
import app.player.ValueClickLambda
import app.settings.CardContentLambda2
import app.settings.CardLabelContent
import app.settings.CatalogInfo
import app.settings.CollectAction
import app.settings.LayoutPreferenceDataStore
import app.settings.RemoveItemsContinuation
import app.settings.SetValueCallback
import app.ui.collections.CollectionButtonContent
import app.ui.compose.ContentLambda
import app.ui.detail.SemanticsStateLambda
import app.welvelix.WelveLixFile
import app.welvelix.WelveLixItem
import app.discover.DiscoverKeyHandler
import app.theme.BorderTokens
import ui.shapes.CardButton
import ui.shapes.CardColors
import ui.shapes.ClickHandler
import app.theme.ColorScheme
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.ScalableGradient
import app.util.ColorFilters
import app.util.ComposableLambdas
import app.util.Composer
import app.util.ComposerImpl
import app.util.EmptyMarker
import app.util.FocusModifiers
import app.util.FocusRequester
import app.util.FocusUtils
import app.util.Modifier2
import app.util.ModifierCompanion
import app.util.MutableState
import app.util.StateFactory
import com.sysalin.tv.domain.model.UserProfile
import java.util.ArrayList
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

/**
 * Acts as an item-content function of the form (scope, itemIndex, composer, changedFlags). items,
 * selected, context and state mean different things per index: for example, selected is a nullable
 * Int for 0 and 4, a CollectAction for 1, a String for 2 and the last branch, and a MutableState
 * for 3.
 */
class ProfileListContent(
    val items: List<*>,
    val selected: Any?,
    val context: Any?,
    val state: Any?,
    val index: Int,
) : Function4<LazyAnchorPair, Int, Composer, Int, Unit> {

    /**
     * Builds the label/value pair row (index 3). state becomes the focused-item state that the
     * click callback receives, and selected becomes the selected-value state.
     */
    constructor(items: List<*>, context: FocusRequester, state: MutableState<*>, selected: MutableState<*>) :
        this(items, selected, context, state, 3)

    /**
     * Builds the catalog row (index 1). state is the click function and selected supplies
     * selectedIds for the checked mark.
     */
    constructor(items: List<*>, selected: CollectAction, state: Function1<*, *>, context: FocusRequester) :
        this(items, selected, context, state, 1)

    override fun invoke(scope: LazyAnchorPair, itemIndex: Int, composer: Composer, changedFlags: Int) {
        val empty = EmptyMarker
        val modifier: Modifier2 = ModifierCompanion.instance
        val items = items
        val state = state
        // Skip the item when neither the scope nor the index changed
        var flags = if ((changedFlags and 6) == 0) {
            changedFlags or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
        } else {
            changedFlags
        }
        if ((changedFlags and 0x30) == 0) {
            flags = flags or (if ((composer as ComposerImpl).changed(itemIndex)) 32 else 16)
        }
        val composerImpl = composer as ComposerImpl
        // The test against 0x93 compares bits 1, 2, 16 and 128 to 146. It equals 146 only when bit
        // 1 is clear and bits 2, 16 and 128 are all set. If shouldExecute returns false, the whole
        // row is skipped through skipToGroupEnd.
        if (composerImpl.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
            // Any index outside 0 to 4, including a negative one, falls through to the file
            // branch.
            when (index) {
                0 -> {
                    val activeProfileState = state as MutableState<Int?>
                    val profile = items[itemIndex] as UserProfile
                    composerImpl.startReplaceGroup(-1880883567)
                    val label = sourceLabel(profile, composer)
                    val id = profile.id
                    val value = activeProfileState.value
                    // A profile is active only when the state holds a non-null id equal to its own
                    // id. A null state leaves every profile inactive.
                    val isActive = value != null && id == value
                    val id1 = profile.id
                    val focusedId = selected as Int?
                    val itemModifier = if (focusedId != null && id1 == focusedId) {
                        FocusUtils.focusRequester(modifier, context as FocusRequester)
                    } else {
                        modifier
                    }
                    // The cached click handler is rebuilt when either the active-profile state or
                    // the profile changes. Otherwise the same instance is reused across
                    // recompositions.
                    val invalid = composerImpl.changed(activeProfileState) or composerImpl.changed(profile)
                    var onClick = composerImpl.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = AnimationParams(profile, activeProfileState, 1)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    CopyActionButton(0, 8, composer, label, onClick as Function0<*>, itemModifier, isActive, false)
                    composerImpl.end(false)
                }
                1 -> {
                    val onCatalogClick = state as Function1<*, *>
                    val catalog = items[itemIndex] as CatalogInfo
                    composerImpl.startReplaceGroup(-944624095)
                    // The row is marked when the catalog id appears in the CollectAction's
                    // selectedIds.
                    val contains = (selected as CollectAction).selectedIds.contains(catalog.id)
                    val invalid = composerImpl.changed(onCatalogClick) or composerImpl.changed(catalog)
                    var onClick = composerImpl.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = ActionLambda4(onCatalogClick, catalog, 3)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    LayoutPreferenceDataStore.catalogItem(
                        catalog,
                        contains,
                        onClick as Function0<*>,
                        if (itemIndex == 0) FocusUtils.focusRequester(modifier, context as FocusRequester) else modifier,
                        composer,
                        0
                    )
                    composerImpl.end(false)
                }
                2 -> {
                    val selectedState = state as MutableState<*>
                    val key = items[itemIndex] as String
                    composerImpl.startReplaceGroup(1779202561)
                    // selectedState must hold a Set, or this cast throws. For example, with the
                    // set {"a","b"}, key "a" gives contains true.
                    val contains = (selectedState.value as Set<*>).contains(key)
                    val itemModifier = androidx.compose.foundation.layout.b_2.f(modifier, 1.0F)
                        .then(if (key == selected as String?) FocusUtils.focusRequester(modifier, context as FocusRequester) else modifier)
                    val containsChanged = composerImpl.changed(contains)
                    var semanticsBlock = composerImpl.rememberedValue()
                    // The semantics block depends only on contains, so it is rebuilt when the
                    // selected mark flips.
                    if (containsChanged || semanticsBlock === empty) {
                        semanticsBlock = SelectedSemanticsLambda(contains, 2)
                        composerImpl.updateRememberedValue(semanticsBlock)
                    }
                    val semanticsModifier = FocusModifiers.semantics(itemModifier, false, semanticsBlock as Function1<*, *>)
                    val containerColor: Long
                    // A selected key uses focusedSurface as its container color and an unselected
                    // key uses surface. The single end(false) after the if closes whichever of the
                    // two groups was opened.
                    if (contains) {
                        composerImpl.startReplaceGroup(-912408872)
                        containerColor = (composerImpl.consume(ColorsLocal.colors) as ColorScheme).focusedSurface
                    } else {
                        composerImpl.startReplaceGroup(-912407625)
                        containerColor = (composerImpl.consume(ColorsLocal.colors) as ColorScheme).surface
                    }
                    composerImpl.end(false)
                    val colors = ScalableGradient.colors(
                        containerColor,
                        (composerImpl.consume(ColorsLocal.colors) as ColorScheme).focusedSurface,
                        composer,
                        0,
                        58
                    )
                    val shape = ScalableGradient.shape(ColorFilters.rounded(10), 6)
                    val scale = ScalableGradient.scale(1.0F, 5)
                    // The click handler captures contains, the key and the state, so it is rebuilt
                    // when any of them changes. A stale instance would act on the old selected
                    // mark.
                    val invalid = composerImpl.changed(selectedState) or composerImpl.changed(contains) or composerImpl.changed(key)
                    var onClick = composerImpl.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = RemoveItemsContinuation(1, key, selectedState, contains)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    // Content is wrapped in a composable lambda built from contains and key, which
                    // draw the row's body.
                    CardButton.clickableCard(onClick as Function0<*>, semanticsModifier, null, shape, colors, scale, null, null, null,
                        ComposableLambdas.composableLambda(-1162340493, CardContentLambda2(contains, key, 0), composer), composer, 805306368, 452)
                    composerImpl.end(false)
                }
                3 -> {
                    val focusedItemState = state as MutableState<*>
                    val pair = items[itemIndex] as Pair<*, *>
                    composerImpl.startReplaceGroup(933142732)
                    // Each item must be a Pair of two Strings: the first is the label shown and
                    // the second is the value passed to the click callback.
                    val label = pair.component1() as String
                    val value = pair.component2() as String
                    var focusState = composerImpl.rememberedValue()
                    // The per-row Boolean state is created once with no keys, so it lasts for this
                    // slot across recompositions. It starts as false.
                    if (focusState === empty) {
                        focusState = StateFactory.mutableStateOf(false)
                        composerImpl.updateRememberedValue(focusState)
                    }
                    val isFocusedState = focusState as MutableState<*>
                    var focusListener = composerImpl.rememberedValue()
                    // The focus listener wraps that Boolean state and is passed to onFocusChanged.
                    // CardLabelContent reads the same state, linking focus changes to how the
                    // label is drawn.
                    if (focusListener === empty) {
                        focusListener = DiscoverKeyHandler(1, isFocusedState)
                        composerImpl.updateRememberedValue(focusListener)
                    }
                    val itemModifier = FocusUtils.onFocusChanged(modifier, focusListener as Function1<*, *>)
                        .then(if (itemIndex == 0) FocusUtils.focusRequester(modifier, context as FocusRequester) else modifier)
                    val colorsLocal = ColorsLocal.colors
                    val colors = ScalableGradient.colors(
                        (composerImpl.consume(colorsLocal) as ColorScheme).background,
                        (composerImpl.consume(colorsLocal) as ColorScheme).focusedSurface,
                        composer,
                        0,
                        58
                    )
                    val bordersLocal = ColorsLocal.borders
                    // The border stroke uses the focusBorder token at width 1.0, drawn on the same
                    // 20-radius rounded shape as the card.
                    val stroke = (composerImpl.consume(bordersLocal) as BorderTokens).stroke(LayoutTokenDefaults.instance.focusBorder, 1.0F)
                    val cornerRadius = 20f
                    val cornerShape = ColorFilters.rounded(cornerRadius)
                    val border = ScalableGradient.border(null, ClickHandler(stroke, cornerShape, 2), composer, 5)
                    val shape = ScalableGradient.shape(ColorFilters.rounded(cornerRadius), 6)
                    // Pair rows scale to 1.02, while the key, file and catalog-style cards here
                    // use 1.0.
                    val scale = ScalableGradient.scale(1.02F, 5)
                    // Only focusedItemState and value trigger a rebuild. The selected-value state
                    // is read inside the if, so a change to it alone keeps the old handler.
                    val invalid = composerImpl.changed(focusedItemState) or composerImpl.changed(value)
                    var onClick = composerImpl.rememberedValue()
                    if (invalid || onClick === empty) {
                        val selectedValueState = selected as MutableState<*>
                        onClick = SetValueCallback(value, focusedItemState, selectedValueState, 0)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    CardButton.clickableCard(onClick as Function0<*>, itemModifier, null, shape, colors, scale, border, null, null,
                        ComposableLambdas.composableLambda(1080033412, CardLabelContent(label, isFocusedState), composer), composer, 805306368, 388)
                    composerImpl.end(false)
                }
                4 -> {
                    val function = state as Function1<Int, Unit>
                    val integer = selected as Int?
                    val value = (items[itemIndex] as Number).toInt()
                    composerImpl.startReplaceGroup(2055021514)
                    // A row matches when selected is non-null and equals the value. For example,
                    // with selected 5, only the row holding 5 gets the focus requester.
                    val itemModifier = if (integer != null && value == integer) {
                        FocusUtils.focusRequester(modifier, context as FocusRequester)
                    } else {
                        modifier
                    }
                    val invalid = composerImpl.changed(function) or composerImpl.changed(value)
                    var onClick = composerImpl.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = ValueClickLambda(value, 3, function)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    val function1 = onClick as Function0<*>
                    // The semantics block is keyed on both the row value and the selected Int, so
                    // it is rebuilt when either side of the match changes.
                    val semanticsInvalid = composerImpl.changed(value) or composerImpl.changed(integer)
                    var semanticsBlock = composerImpl.rememberedValue()
                    if (semanticsInvalid || semanticsBlock === empty) {
                        semanticsBlock = SemanticsStateLambda(value, integer, 0)
                        composerImpl.updateRememberedValue(semanticsBlock)
                    }
                    val semanticsModifier = FocusModifiers.semantics(itemModifier, false, semanticsBlock as Function1<*, *>)
                    val containerColor: Long
                    // Both color choices test the same match: a matching row uses primary with
                    // onPrimary, and every other row uses surface with onSurface. Each choice
                    // opens and closes its own group.
                    if (integer == null || value != integer) {
                        composerImpl.startReplaceGroup(2055755779)
                        containerColor = (composerImpl.consume(ColorsLocal.colors) as ColorScheme).surface
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(2055651464)
                        containerColor = (composerImpl.consume(ColorsLocal.colors) as ColorScheme).primary
                        composerImpl.end(false)
                    }
                    val contentColor: Long
                    if (integer == null || value != integer) {
                        composerImpl.startReplaceGroup(2056041382)
                        contentColor = (composerImpl.consume(ColorsLocal.colors) as ColorScheme).onSurface
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(2055935238)
                        contentColor = (composerImpl.consume(ColorsLocal.colors) as ColorScheme).onPrimary
                        composerImpl.end(false)
                    }
                    // The click handler built above is used here, and the button label is drawn by
                    // CollectionButtonContent from the integer.
                    CardButton.clickableButton(function1, semanticsModifier, false, null, null,
                        CardColors.colors(containerColor, contentColor, 0L, 0L, 0L, 0L, composer, 252), null,
                        null, ComposableLambdas.composableLambda(705722759, CollectionButtonContent(value, 1), composer), composer, 0, 384, 3964)
                    composerImpl.end(false)
                }
                else -> {
                    val function = state as Function1<*, *>
                    // In this branch items must be an ArrayList, or the cast throws before
                    // indexing.
                    val file = (items as ArrayList<*>)[itemIndex] as WelveLixFile
                    composerImpl.startReplaceGroup(-1487165036)
                    // A file counts as current when selected equals the item key, a colon, and the
                    // file id. For example, key "k" with file id 7 matches the selected string
                    // "k:7". A null selected never matches.
                    val areEqual = (selected as String?) == (context as WelveLixItem).key + ":" + file.id
                    val itemModifier = androidx.compose.foundation.layout.b_2.f(modifier, 1.0F)
                    val colorsLocal = ColorsLocal.colors
                    val colors = ScalableGradient.colors(
                        (composerImpl.consume(colorsLocal) as ColorScheme).surface,
                        (composerImpl.consume(colorsLocal) as ColorScheme).focusedSurface,
                        composer,
                        0,
                        58
                    )
                    val shape = ScalableGradient.shape(ColorFilters.rounded(10), 6)
                    val scale = ScalableGradient.scale(1.0F, 5)
                    // areEqual only affects the click handler: the card colors stay surface and
                    // focusedSurface either way, so this branch gives no visual mark of the
                    // current file.
                    val invalid = composerImpl.changed(areEqual) or composerImpl.changed(function) or composerImpl.changed(file)
                    var onClick = composerImpl.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = RemoveItemsContinuation(3, function, file, areEqual)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    CardButton.clickableCard(onClick as Function0<*>, itemModifier, null, shape, colors, scale, null, null, null,
                        ComposableLambdas.composableLambda(2143421575, ContentLambda(file, 7), composer), composer, 805306416, 452)
                    composerImpl.end(false)
                }
            }
        } else {
            // Reached when shouldExecute returns false; the composer jumps past this row's group
            // without redrawing it.
            composerImpl.skipToGroupEnd()
        }
    }
}
