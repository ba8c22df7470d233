/*
 * Supplies the body of each item in four kinds of lazy list or grid: an instance stores a variant
 * number, the item list, a map of focus requesters and six untyped captures, and invoke casts
 * those captures according to the variant. The secondary constructors fix both the variant and the
 * slot each argument lands in, so the casts in invoke must match them. On each call invoke reads
 * items[index], rebuilds any cached callback whose inputs changed, then draws one card: a row item
 * card for 0, a collection folder card for 1, and poster cards for 2 and the rest.
 */
package app.player

import androidx.compose.runtime.Composer
import app.actions.CardAction
import app.animation.TextConcat
import app.catalog.CatalogState
import app.focus.FocusModifiers
import app.focus.FocusRequester
import app.lazy.grid.GridItemScope
import app.lazy.list.ListItemScope
import app.library2.LibraryViewModel
import app.runtime.ComposeUpdater
import app.runtime.ComposerConstants
import app.runtime.MutableIndexState
import app.runtime.MutableValueState
import app.runtime.ReadableState
import app.runtime.SlotComposer
import app.screens.LibraryEntryAction
import app.graphics.StringHelpers
import app.ui.EmptyModifier
import app.ui.Modifier
import app.ui.components.CardComponents
import app.ui2.CollectionFocusAction
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

/**
 * Item content for several lazy lists; [variant] selects which item body is rendered
 * and how the captured values are interpreted.
 */
class ContentItemComposable private constructor(
    val variant: Int,
    val items: List<*>,
    val focusRequesters: Map<*, *>,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Builds variant 1, storing collection in first, style in second, the focused-index state in
     * third and the click, focus and focus-key states in fourth, fifth and sixth; branch 1 of
     * invoke relies on exactly this slot order.
     */
    constructor(
        items: List<*>,
        collection: Collection,
        style: PosterCardStyle,
        focusRequesters: Map<*, *>,
        focusedIndex: MutableIndexState,
        clickState: MutableValueState,
        focusState: MutableValueState,
        focusKeyState: MutableValueState,
    ) : this(1, items, focusRequesters, collection, style, focusedIndex, clickState, focusState, focusKeyState)

    /**
     * Called with the item scope, the item index, the composer and the caller's change bits, in
     * that order; every branch returns Unit and either draws the card for items[index] inside one
     * replace group or skips to the group end. The index must lie inside items, and the element
     * must have the type the variant casts it to.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (variant) {
            0 -> {
                val itemScope = p1 as ListItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changedFlags = (p4 as Number).toInt()
                // These casts follow the slot layout set by the variant 0 constructor, not the
                // order in which that constructor takes its parameters.
                val onItemLongClick = fourth as Function1<*, *>
                val onSecondaryAction = sixth as Function2<*, *, *>
                val onPrimaryAction = fifth as Function2<*, *, *>
                val onItemClick = third as Function1<*, *>
                var flags: Int
                // When the caller left the scope bits (mask 6) at zero, the composer is asked
                // whether the scope changed and the answer is recorded as 4 for changed or 2 for
                // unchanged; otherwise the caller's bits are kept.
                if ((changedFlags and 6) == 0) {
                    flags = (if ((composer as SlotComposer).changed(itemScope)) 4 else 2) or changedFlags
                } else {
                    flags = changedFlags
                }
                // Same for the index under mask 0x30: 32 means changed, 16 unchanged.
                if ((changedFlags and 0x30) == 0) {
                    flags = flags or (if ((composer as SlotComposer).changed(index)) 32 else 16)
                }
                // Skipping is possible only when the masked flags equal 146, that is bits 2 and 16
                // (scope and index unchanged) plus bit 128, which only the caller's flags can set,
                // with bit 1 clear. Example: changedFlags 0 with nothing changed gives flags 18,
                // and 18 and 0x93 is 18, so parametersChanged is true.
                val parametersChanged = (flags and 0x93) != 146
                val forceFlag = flags and 1
                val slotComposer = composer as SlotComposer
                // shouldExecute receives the low bit and that comparison; when it returns false,
                // skipToGroupEnd keeps the previous output.
                if (slotComposer.shouldExecute(forceFlag, parametersChanged)) {
                    val item = items[index] as RowItem
                    slotComposer.startReplaceGroup(213959755)
                    // There is no fallback here: an item whose key has no entry in focusRequesters
                    // gets a null requester.
                    val focusRequester = (focusRequesters as Map<Any?, Any?>)[item.key] as FocusRequester?
                    val onFirstAction = first as Function0<Unit>
                    val onSecondAction = second as Function0<Unit>
                    // Each callback below is cached in the composer's remembered slots, which are
                    // read in a fixed order. A callback is rebuilt only when one of its listed
                    // inputs reports a change, or when its slot still holds Empty on first
                    // composition. Adding, removing or reordering these blocks shifts the slot
                    // each one reads.
                    val clickChanged = slotComposer.changed(onItemClick) or slotComposer.changed(item)
                    var onClick = slotComposer.rememberedValue()
                    val empty = ComposerConstants.Empty
                    if (clickChanged || onClick === empty) {
                        // ItemCallbackAction gets trailing argument 0 here and 1 for the long
                        // click below; both receive the current item and the given one-argument
                        // function.
                        onClick = ItemCallbackAction(onItemClick, item, 0)
                        slotComposer.updateRememberedValue(onClick)
                    }
                    val onItemClickAction = onClick as Function0<Unit>
                    // The combined action depends on the item and both two-argument callbacks, so
                    // replacing either callback rebuilds it.
                    val actionChanged = slotComposer.changed(item) or slotComposer.changed(onPrimaryAction) or
                        slotComposer.changed(onSecondaryAction)
                    var onAction = slotComposer.rememberedValue()
                    if (actionChanged || onAction === empty) {
                        onAction = ItemClickAction(item, onPrimaryAction, onSecondaryAction, 0)
                        slotComposer.updateRememberedValue(onAction)
                    }
                    val onItemAction = onAction as Function0<Unit>
                    val longClickChanged = slotComposer.changed(onItemLongClick) or slotComposer.changed(item)
                    var onLongClick = slotComposer.rememberedValue()
                    if (longClickChanged || onLongClick === empty) {
                        onLongClick = ItemCallbackAction(onItemLongClick, item, 1)
                        slotComposer.updateRememberedValue(onLongClick)
                    }
                    // The first and second actions come straight from the captures without
                    // caching.
                    RowItemCards.itemCard(item, focusRequester, onFirstAction, onSecondAction, onItemClickAction,
                        onItemAction, onLongClick as Function0<Unit>, composer, 0)
                    slotComposer.endGroup(false)
                } else {
                    slotComposer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val itemScope = p1 as ListItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changedFlags = (p4 as Number).toInt()
                // In variant 1, first is the collection shared by every folder in items, and items
                // holds CollectionFolder values.
                val collection = first as Collection
                var flags: Int
                if ((changedFlags and 6) == 0) {
                    flags = (if ((composer as SlotComposer).changed(itemScope)) 4 else 2) or changedFlags
                } else {
                    flags = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    flags = flags or (if ((composer as SlotComposer).changed(index)) 32 else 16)
                }
                val parametersChanged = (flags and 0x93) != 146
                val forceFlag = flags and 1
                val slotComposer = composer as SlotComposer
                if (slotComposer.shouldExecute(forceFlag, parametersChanged)) {
                    val folder = items[index] as CollectionFolder
                    slotComposer.startReplaceGroup(180143329)
                    val folderFocusRequester: FocusRequester? = null
                    val requesterChanged = slotComposer.changed(folderFocusRequester)
                    // indexBits and the test below decide whether the index counts as changed.
                    // Example: an index flagged changed sets 32, so (flags and 0x30) == 32 holds.
                    // An index flagged unchanged sets 16, so indexBits is 16 xor 48 = 32, which is
                    // not above 32, the test is false and the cached value is reused.
                    val indexBits = (flags and 0x70) xor 0x30
                    val focusStateChanged = requesterChanged or
                        ((indexBits > 32 && slotComposer.changed(index)) || (flags and 0x30) == 32)
                    var focusedState = slotComposer.rememberedValue()
                    val empty = ComposerConstants.Empty
                    if (focusStateChanged || focusedState === empty) {
                        // The derived state is built from this index and the focused-index state
                        // in third, and it is keyed on the index rather than on that state's
                        // value.
                        focusedState = ComposeUpdater.derivedStateOf(FocusedIndexCheck(index, third as MutableIndexState))
                        slotComposer.updateRememberedValue(focusedState)
                    }
                    val isFocusedState = focusedState as ReadableState
                    val style = second as PosterCardStyle
                    val collectionId = collection.id
                    val folderId = folder.id
                    // The folder click action is keyed only on the collection and folder ids, so
                    // new objects with equal ids keep the cached action that holds the older
                    // collection and folder instances.
                    val collectionIdChanged = slotComposer.changed(collectionId)
                    val clickChanged = slotComposer.changed(folderId) or collectionIdChanged
                    var onClick = slotComposer.rememberedValue()
                    if (clickChanged || onClick === empty) {
                        onClick = ItemClickAction(collection, folder, fourth as MutableValueState, 3)
                        slotComposer.updateRememberedValue(onClick)
                    }
                    val onFolderClick = onClick as Function0<Unit>
                    val focusedFolderId = folder.id
                    // Rebuilt when the index is flagged changed (same test as above) or the folder
                    // id changes; the collection, the focused-index state and the states in fifth
                    // and sixth are captured but are not part of the key.
                    val focusActionChanged =
                        ((indexBits > 32 && slotComposer.changed(index)) || (flags and 0x30) == 32) or
                            slotComposer.changed(focusedFolderId)
                    var onFocus = slotComposer.rememberedValue()
                    if (focusActionChanged || onFocus === empty) {
                        onFocus = CollectionFocusAction(index, collection, folder, third as MutableIndexState,
                            fifth as MutableValueState, sixth as MutableValueState)
                        slotComposer.updateRememberedValue(onFocus)
                    }
                    val onFolderFocus = onFocus as Function0<Unit>
                    val isFocused = isFocusedState.value as Boolean
                    var modifier: Modifier = EmptyModifier.INSTANCE
                    if (isFocused && folderFocusRequester != null) {
                        modifier = FocusModifiers.focusRequester(modifier, folderFocusRequester)
                    }
                    val focusKey = CardComponents.folderFocusKey(collection, folder)
                    val requesters = focusRequesters
                    // When the map has no requester for the folder's focus key, the result of
                    // a_2.e called with that key and the map is used instead, and it is then cast
                    // to a non-null FocusRequester.
                    val storedRequester = (requesters as Map<Any?, Any?>)[focusKey]
                    CardComponents.collectionFolderCard(folder, collection, style, onFolderClick, onFolderFocus, modifier,
                        (if (storedRequester == null) kotlinx.coroutines.channels.a_2.e(focusKey, requesters)
                        else storedRequester) as FocusRequester,
                        composer, 0)
                    slotComposer.endGroup(false)
                } else {
                    slotComposer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val itemScope = p1 as GridItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changedFlags = (p4 as Number).toInt()
                // In variant 2, per its constructor, first to sixth hold onPreviewClick,
                // catalogState, isSelected, style, onPreviewLongClick and focusKeyState; items
                // holds MetaPreview values.
                val onPreviewClick = first as Function3<*, *, *, *>
                val focusKeyState = sixth as MutableValueState
                val catalogState = second as CatalogState
                var flags: Int
                if ((changedFlags and 6) == 0) {
                    flags = (if ((composer as SlotComposer).changed(itemScope)) 4 else 2) or changedFlags
                } else {
                    flags = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    flags = flags or (if ((composer as SlotComposer).changed(index)) 32 else 16)
                }
                val parametersChanged = (flags and 0x93) != 146
                val forceFlag = flags and 1
                val slotComposer = composer as SlotComposer
                if (slotComposer.shouldExecute(forceFlag, parametersChanged)) {
                    val preview = items[index] as MetaPreview
                    slotComposer.startReplaceGroup(-435137828)
                    // The focus key is built by joinWithIndex from the index, the preview id and
                    // "_"; a missing map entry for it falls back to a_2.e with the key and map, as
                    // in variant 1.
                    val focusKey = StringHelpers.joinWithIndex(index, preview.id, "_")
                    val requesters = focusRequesters
                    val storedRequester = (requesters as Map<Any?, Any?>)[focusKey]
                    val focusRequester = (if (storedRequester == null) kotlinx.coroutines.channels.a_2.e(focusKey, requesters)
                    else storedRequester) as FocusRequester
                    // Selection is worked out again on every run by calling the isSelected
                    // function from third with the preview; it is not cached.
                    val isSelected = (third as Function1<Any?, Any?>).invoke(preview) as Boolean
                    val clickChanged = slotComposer.changed(preview) or slotComposer.changed(onPreviewClick) or
                        slotComposer.changed(catalogState)
                    var onClick = slotComposer.rememberedValue()
                    val empty = ComposerConstants.Empty
                    if (clickChanged || onClick === empty) {
                        onClick = ItemClickAction(preview, onPreviewClick, catalogState, 6)
                        slotComposer.updateRememberedValue(onClick)
                    }
                    val onCardClick = onClick as Function0<Unit>
                    val style = fourth as PosterCardStyle
                    // The long-click action also depends on focusKeyState and the focus key, so
                    // any change of the key rebuilds it.
                    val longClickChanged = slotComposer.changed(focusKeyState) or slotComposer.changed(focusKey) or
                        slotComposer.changed(fifth as Function2<*, *, *>) or slotComposer.changed(preview) or
                        slotComposer.changed(catalogState)
                    var onLongClick = slotComposer.rememberedValue()
                    if (longClickChanged || onLongClick === empty) {
                        val action = CardAction(focusKey, fifth as Function2<*, *, *>, preview, catalogState,
                            sixth as MutableValueState, 2)
                        slotComposer.updateRememberedValue(action)
                        onLongClick = action
                    }
                    val onCardLongClick = onLongClick as Function0<Unit>
                    val focusChanged = slotComposer.changed(focusKeyState) or slotComposer.changed(focusKey)
                    var onFocus = slotComposer.rememberedValue()
                    if (focusChanged || onFocus === empty) {
                        // The focus action gets only the key and focusKeyState, with trailing
                        // argument 20, and is rebuilt only when one of those two changes.
                        onFocus = KeyedAction(focusKey, focusKeyState, 20)
                        slotComposer.updateRememberedValue(onFocus)
                    }
                    // Compared with variant 3, the fifth and twelfth arguments are swapped (false
                    // and true here, true and false there), and the requester is always the
                    // non-null one resolved above.
                    CardComponents.posterCard(preview, onCardClick, null, style, false, false, isSelected, focusRequester,
                        null, null, null, true, onCardLongClick, onFocus as Function0<Unit>, composer, 0, 384, 3700)
                    slotComposer.endGroup(false)
                } else {
                    slotComposer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val itemScope = p1 as GridItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changedFlags = (p4 as Number).toInt()
                // The remaining branch serves variant 3. First holds the focus-key state, second
                // the view model and third the entry click function. Fourth holds the style, and
                // fifth and sixth the series and movie id sets. Items holds LibraryEntry values.
                val viewModel = second as LibraryViewModel
                val focusKeyState = first as MutableValueState
                var flags: Int
                if ((changedFlags and 6) == 0) {
                    flags = (if ((composer as SlotComposer).changed(itemScope)) 4 else 2) or changedFlags
                } else {
                    flags = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    flags = flags or (if ((composer as SlotComposer).changed(index)) 32 else 16)
                }
                val parametersChanged = (flags and 0x93) != 146
                val forceFlag = flags and 1
                val slotComposer = composer as SlotComposer
                if (slotComposer.shouldExecute(forceFlag, parametersChanged)) {
                    val entry = items[index] as LibraryEntry
                    slotComposer.startReplaceGroup(-664393013)
                    // entryKey is built from type, ":" and id; it is both the focus-requester key
                    // and an input of every cached action below.
                    val entryKey = TextConcat.concat(entry.type, ":", entry.id)
                    // Example: type "TV" or "Series" counts as a series, matched without regard to
                    // case; any other type does not.
                    val isSeries = entry.type.equals("series", ignoreCase = true) ||
                        entry.type.equals("tv", ignoreCase = true)
                    val entryChanged = slotComposer.changed(entry)
                    var cardPreview = slotComposer.rememberedValue()
                    val empty = ComposerConstants.Empty
                    // The preview is derived again only when the entry changes, and it always gets
                    // the POSTER shape, whatever the entry's own conversion sets.
                    if (entryChanged || cardPreview === empty) {
                        cardPreview = entry.toMetaPreview().copy(posterShape = PosterShape.POSTER)
                        slotComposer.updateRememberedValue(cardPreview)
                    }
                    val preview = cardPreview as MetaPreview
                    // Series read the id set from fifth, all other types the set from sixth; only
                    // the chosen state is read on each run, and the card is marked when its set
                    // contains entry.id.
                    val markedIds = (if (isSeries) (fifth as ReadableState).value else (sixth as ReadableState).value) as Set<Any?>
                    val isMarked = markedIds.contains(entry.id)
                    // Unlike variants 1 and 2 there is no fallback: a missing key yields a null
                    // requester.
                    val focusRequester = (focusRequesters as Map<Any?, Any?>)[entryKey] as FocusRequester?
                    val clickChanged = slotComposer.changed(focusKeyState) or slotComposer.changed(entryKey) or
                        slotComposer.changedInstance(viewModel) or slotComposer.changed(entry) or
                        slotComposer.changed(third as Function3<*, *, *, *>)
                    var onClick = slotComposer.rememberedValue()
                    if (clickChanged || onClick === empty) {
                        onClick = CardAction(entryKey, viewModel, entry, third as Function3<*, *, *, *>,
                            first as MutableValueState)
                        slotComposer.updateRememberedValue(onClick)
                    }
                    val onCardClick = onClick as Function0<Unit>
                    val style = fourth as PosterCardStyle
                    val longClickChanged = slotComposer.changed(focusKeyState) or slotComposer.changed(entryKey) or
                        slotComposer.changedInstance(viewModel) or slotComposer.changed(preview) or
                        slotComposer.changed(entry)
                    var onLongClick = slotComposer.rememberedValue()
                    if (longClickChanged || onLongClick === empty) {
                        // The long-click action receives the remembered preview, so it is also
                        // rebuilt whenever that preview is replaced after an entry change.
                        val action = CardAction(entryKey, viewModel, preview, entry, first as MutableValueState, 4)
                        slotComposer.updateRememberedValue(action)
                        onLongClick = action
                    }
                    val onCardLongClick = onLongClick as Function0<Unit>
                    val entryActionChanged = slotComposer.changed(focusKeyState) or slotComposer.changed(entryKey) or
                        slotComposer.changedInstance(viewModel) or slotComposer.changed(entry)
                    var onEntryAction = slotComposer.rememberedValue()
                    if (entryActionChanged || onEntryAction === empty) {
                        // This action goes to posterCard in the slot where variant 2 passes its
                        // focus action, with trailing argument 2.
                        val action = LibraryEntryAction(entryKey, viewModel, entry, focusKeyState, 2)
                        slotComposer.updateRememberedValue(action)
                        onEntryAction = action
                    }
                    CardComponents.posterCard(preview, onCardClick, null, style, true, false, isMarked, focusRequester,
                        null, null, null, false, onCardLongClick, onEntryAction as Function0<Unit>, composer, 24576, 0, 7780)
                    slotComposer.endGroup(false)
                } else {
                    slotComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Builds variant 3: focusKeyState goes to first, viewModel to second, onEntryClick to third
     * and style to fourth; seriesIds and movieIds go to fifth and sixth, where the else branch of
     * invoke reads them.
     */
    constructor(
        items: List<*>,
        focusRequesters: Map<*, *>,
        focusKeyState: MutableValueState,
        viewModel: LibraryViewModel,
        onEntryClick: Function3<*, *, *, *>,
        style: PosterCardStyle,
        seriesIds: ReadableState,
        movieIds: ReadableState,
    ) : this(3, items, focusRequesters, focusKeyState, viewModel, onEntryClick, style, seriesIds, movieIds)

    /**
     * Builds variant 0; the slot order differs from the parameter order, because onItemLongClick
     * is stored in fourth, ahead of onPrimaryAction and onSecondaryAction in fifth and sixth.
     */
    constructor(
        items: List<*>,
        focusRequesters: Map<*, *>,
        onFirstAction: Function0<*>,
        onSecondAction: Function0<*>,
        onItemClick: Function1<*, *>,
        onPrimaryAction: Function2<*, *, *>,
        onSecondaryAction: Function2<*, *, *>,
        onItemLongClick: Function1<*, *>,
    ) : this(0, items, focusRequesters, onFirstAction, onSecondAction, onItemClick, onItemLongClick, onPrimaryAction,
        onSecondaryAction)

    /**
     * Builds variant 2, storing onPreviewClick first, catalogState second, isSelected third, style
     * fourth, onPreviewLongClick fifth and focusKeyState sixth, an order unlike the parameter
     * list.
     */
    constructor(
        items: List<*>,
        focusRequesters: Map<*, *>,
        isSelected: Function1<*, *>,
        onPreviewClick: Function3<*, *, *, *>,
        catalogState: CatalogState,
        style: PosterCardStyle,
        focusKeyState: MutableValueState,
        onPreviewLongClick: Function2<*, *, *>,
    ) : this(2, items, focusRequesters, onPreviewClick, catalogState, isSelected, style, onPreviewLongClick,
        focusKeyState)
}
