/*
 * Renders one lazy-list item, choosing one of two bodies by the variant set in the constructor.
 * The source-card body looks up one folder source in the editor state's catalogs and catalog-info
 * map. From that it derives a missing flag and genre and type labels, then draws a card whose
 * content is a remembered CollectionSourceRow carrying all those values. The collection-row body
 * reads one collection, works out whether it is first or last, and caches four click actions in
 * the composer's remembered slots before drawing CollectionRow. Both bodies build the same dirty
 * flags from the scope and index, and skip the item when the composer reports nothing changed.
 */
package app.ui.collections

import app.list.items.LazyItemScope
import app.player.ActionLambda4
import app.player.RemoveLambda
import app.sync2.ComposeHelpers
import app.theme.ColorsLocal
import app.theme.AppDimens
import app.theme.RadiusDefaults
import app.theme.ThemeColors
import q1.ComposableLambdas
import border.Borders
import card.CardBorder
import card.CardContainer
import card.CardStyles
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.CollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource
import com.sysalin.tv.domain.model.catalogTypesMatch
import com.sysalin.tv.domain.model.collectionCatalogKey
import focus.FocusTarget
import graphics.Color2
import runtime.ComposerApi
import runtime.ComposerCore
import runtime.RememberMarkers
import runtime.StateHolder
import shape.Shapes

/**
 * Lazy list item content with two variants: 0 draws the card of one source inside a folder,
 * 1 draws one row of the collection list.
 */
class CollectionItemContent : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Picks the body in invoke: the first constructor sets 0 and the second sets 1. Any value
     * other than 0 runs the collection-row body.
     */
    val variant: Int
    val items: List<*>
    /**
     * Each "Or" field holds a different type per variant, such as a label list versus an action
     * callback. invoke casts these fields back, so a mismatch would throw ClassCastException.
     */
    val labelsOrCallback: Any?
    val focusTargets: Map<Any?, Any?>
    val stateOrViewModel: Any?
    val viewModelOrCollectionsState: Any?
    val folderOrDialogState: Any?
    val sharedState: StateHolder

    /**
     * Source-card variant. labels must be index-aligned with items, because invoke reads both
     * lists at the same index.
     */
    constructor(
        items: List<*>,
        labels: List<*>,
        focusTargets: Map<Any?, Any?>,
        state: CollectionEditorUiState,
        viewModel: CollectionEditorViewModel,
        folder: CollectionFolder,
        sharedState: StateHolder,
    ) {
        variant = 0
        this.items = items
        this.labelsOrCallback = labels
        this.focusTargets = focusTargets
        this.stateOrViewModel = state
        this.viewModelOrCollectionsState = viewModel
        this.folderOrDialogState = folder
        this.sharedState = sharedState
    }

    /**
     * Collection-row variant. collectionsState must hold a CollectionManagementUiState.
     * dialogState is read only when a delete action is built.
     */
    constructor(
        items: List<*>,
        focusTargets: Map<Any?, Any?>,
        sharedState: StateHolder,
        onCollectionAction: Function1<*, *>,
        viewModel: CollectionManagementViewModel,
        collectionsState: StateHolder,
        dialogState: StateHolder,
    ) {
        variant = 1
        this.items = items
        this.focusTargets = focusTargets
        this.sharedState = sharedState
        this.labelsOrCallback = onCollectionAction
        this.stateOrViewModel = viewModel
        this.viewModelOrCollectionsState = collectionsState
        this.folderOrDialogState = dialogState
    }

    override fun invoke(scope: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (variant) {
            0 -> {
                val itemScope = scope as LazyItemScope
                val index = (indexArg as Number).toInt()
                val composer = composerArg as ComposerApi
                val changedFlags = (changedArg as Number).toInt()
                val state = stateOrViewModel as CollectionEditorUiState
                // Bits 0x6 of changedFlags describe the item scope. When the caller left them
                // zero, the composer is asked, and the result is recorded as 4 for changed or 2
                // for unchanged.
                var dirty = if ((changedFlags and 6) == 0) {
                    changedFlags or (if ((composer as ComposerCore).changed(itemScope)) 4 else 2)
                } else {
                    changedFlags
                }
                // Bits 0x30 do the same for the index, recording 32 for changed or 16 for
                // unchanged.
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if ((composer as ComposerCore).changedInt(index)) 32 else 16)
                }
                val composerCore = composer as ComposerCore
                // The body runs unless dirty masked with 0x93 equals exactly 146 (0x80|0x10|0x02)
                // and bit 1 is clear. For example, changedFlags 0 with a changed scope and an
                // unchanged index gives dirty 4|16 = 20, and 20 and 0x93 = 16, so the body runs.
                if (composerCore.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // items[index] must be a CollectionSource, otherwise the cast throws. At most
                    // one of the three safe casts below is non-null for a given source.
                    val source = items[index] as CollectionSource
                    composerCore.startReplaceGroup(379404663)
                    val addonSource = source as? AddonCatalogCollectionSource
                    val tmdbSource = source as? TmdbCollectionSource
                    val traktSource = source as? TraktCollectionSource
                    // Needs addon id and catalog id to be equal and the types to satisfy
                    // catalogTypesMatch. The first match wins, so later duplicates in
                    // availableCatalogs are ignored. TMDB and Trakt sources never get a catalog.
                    val catalog = if (addonSource != null) {
                        state.availableCatalogs.firstOrNull {
                            it.addonId == addonSource.addonId &&
                                catalogTypesMatch(it.type, addonSource.type) &&
                                it.catalogId == addonSource.catalogId
                        }
                    } else {
                        null
                    }
                    // Falls back to the first id of a comma separated catalog id
                    val catalogInfo = if (addonSource != null) {
                        // For catalogId "a,b" the map is tried with the key for "a,b" and then
                        // with the key for "a". Without a comma, substringBefore returns the whole
                        // id, so the second lookup repeats the first key.
                        state.addonCatalogInfoByKey[
                            collectionCatalogKey(addonSource.addonId, addonSource.type, addonSource.catalogId)
                        ] ?: state.addonCatalogInfoByKey[
                            collectionCatalogKey(
                                addonSource.addonId,
                                addonSource.type,
                                addonSource.catalogId.substringBefore(","),
                            )
                        ]
                    } else {
                        null
                    }
                    // Only an addon source can be missing, and only when neither the catalog list
                    // nor the info map knows it.
                    val isMissing = addonSource != null && catalog == null && catalogInfo == null
                    val label = (labelsOrCallback as List<*>)[index] as String
                    // Focus targets are keyed by label, so two sources with identical labels share
                    // one target. The result is cast to FocusTarget.
                    val focusTarget = (focusTargets[label]
                        ?: kotlinx.coroutines.channels.a_2.e(label, focusTargets)) as FocusTarget
                    // An explicit genre on the addon source wins. Otherwise a catalog that
                    // requires a genre shows the "select genre" text, and every other case,
                    // including all non-addon sources, shows "all genres".
                    val genre = addonSource?.genre ?: if (catalog != null && catalog.genreRequired) {
                        ComposeHelpers.resolveString(
                            composerCore, 380132914, R.string.collections_editor_select_genre, composer, false)
                    } else {
                        ComposeHelpers.resolveString(
                            composerCore, 380234036, R.string.collections_editor_all_genres, composer, false)
                    }
                    // Lowercasing makes "Movie" or "TV" match. An unknown type is shown unchanged,
                    // and a non-addon source gets an empty label.
                    val typeLabel = when (addonSource?.type?.lowercase()) {
                        "movie" -> ComposeHelpers.resolveString(
                            composerCore, 12272051, R.string.type_movie, composer, false)
                        "series", "tv" -> ComposeHelpers.resolveString(
                            composerCore, 12274420, R.string.type_series, composer, false)
                        else -> {
                            // Opens and closes an empty replace group, so this branch also has a
                            // keyed group of its own like the branches that resolve strings.
                            composerCore.startReplaceGroup(12277049)
                            composerCore.endGroup(false)
                            addonSource?.type ?: ""
                        }
                    }
                    // True only for an addon source whose catalog was found and whose genreOptions
                    // list is neither null nor empty.
                    val hasGenreOptions = addonSource != null && catalog != null &&
                        !catalog.genreOptions.isNullOrEmpty()
                    val cornerRadius = RadiusDefaults.radius.md
                    val shape = Shapes.rounded(cornerRadius)
                    val defaultBorder = CardStyles.defaultBorder
                    val colorsLocal = ColorsLocal.localColors
                    // The card background comes from the surface colour of the current local
                    // colours.
                    val cardColors = CardStyles.colors(
                        composerCore.consume(colorsLocal).surface, 0L, composer, 0, 2)
                    val border: CardBorder
                    // A missing source gets a border in the error colour at 50% alpha,
                    // AppDimens.borderWidth wide, rounded with the same radius as the card. Every
                    // other source gets CardBorder.NONE. Each branch opens and closes its own
                    // group so the slot layout stays balanced.
                    if (isMissing) {
                        composerCore.startReplaceGroup(12289261)
                        val noBorder = CardBorder.NONE
                        val borderWidth = AppDimens.borderWidth
                        val stroke = Borders.stroke(
                            Color2.withAlpha(composerCore.consume(colorsLocal).error, 0.5f),
                            borderWidth,
                        )
                        border = CardBorder(stroke, Shapes.rounded(cornerRadius), 2)
                        composerCore.endGroup(false)
                    } else {
                        composerCore.startReplaceGroup(12296532)
                        composerCore.endGroup(false)
                        border = CardBorder.NONE
                    }
                    val modifier = androidx.compose.foundation.layout.b_2.f(w1.n_2.b, 1.0f)
                    val viewModel = viewModelOrCollectionsState as CollectionEditorViewModel
                    val folder = folderOrDialogState as CollectionFolder
                    // The card content is a lambda remembered under a fixed key. It wraps
                    // CollectionSourceRow, which receives every value derived above plus the
                    // index, focus target, view model, folder and sharedState.
                    CardContainer.render(
                        modifier,
                        shape,
                        cardColors,
                        border,
                        ComposableLambdas.rememberLambda(
                            364806421,
                            CollectionSourceRow(
                                catalog,
                                tmdbSource,
                                traktSource,
                                catalogInfo,
                                addonSource,
                                isMissing,
                                state,
                                typeLabel,
                                hasGenreOptions,
                                genre,
                                viewModel,
                                index,
                                focusTarget,
                                folder,
                                sharedState,
                            ),
                            composer,
                        ),
                        composer,
                        34,
                    )
                    // Closes the group opened at startReplaceGroup(379404663). The two calls must
                    // stay paired.
                    composerCore.endGroup(false)
                } else {
                    // When nothing changed, the slots recorded for this item last time are kept as
                    // they are.
                    composerCore.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val itemScope = scope as LazyItemScope
                val index = (indexArg as Number).toInt()
                val composer = composerArg as ComposerApi
                val changedFlags = (changedArg as Number).toInt()
                val onCollectionAction = labelsOrCallback as Function1<*, *>
                val viewModel = stateOrViewModel as CollectionManagementViewModel
                var dirty = if ((changedFlags and 6) == 0) {
                    changedFlags or (if ((composer as ComposerCore).changed(itemScope)) 4 else 2)
                } else {
                    changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if ((composer as ComposerCore).changedInt(index)) 32 else 16)
                }
                val composerCore = composer as ComposerCore
                if (composerCore.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // items[index] must be a Collection, otherwise the cast throws.
                    val collection = items[index] as com.sysalin.tv.domain.model.Collection
                    composerCore.startReplaceGroup(-1339272979)
                    val id = collection.id
                    // Focus targets here are keyed by collection id, so ids must be unique for
                    // each row to get its own target.
                    val focusTarget = (focusTargets[id]
                        ?: kotlinx.coroutines.channels.a_2.e(id, focusTargets)) as FocusTarget
                    val isFirst = index == 0
                    // Reads the size from the live collections state, not from items. An empty
                    // collection list gives -1, so no row is last.
                    val isLast = index ==
                        ((viewModelOrCollectionsState as StateHolder).value as CollectionManagementUiState)
                            .collections.size - 1
                    val editState = sharedState
                    val editInvalid = composerCore.changed(editState) or composerCore.changed(collection) or
                        composerCore.changed(onCollectionAction)
                    // Each rememberedValue call reads the next slot in order. The edit, delete,
                    // move-up and move-down actions must keep this order on every composition, or
                    // cached actions would be mixed up. The empty marker means the slot has never
                    // been filled.
                    var editAction = composerCore.rememberedValue()
                    val empty = RememberMarkers.empty
                    // The edit action is rebuilt when sharedState, the collection or the callback
                    // changes. The number 5 is passed through to ActionLambda4 unchanged.
                    if (editInvalid || editAction === empty) {
                        editAction = ActionLambda4(collection, onCollectionAction, editState, 5)
                        composerCore.updateRememberedValue(editAction)
                    }
                    val onEdit = editAction as Function0<*>
                    // Only a changed collection rebuilds the delete action. The dialogState
                    // captured at first creation is kept until then.
                    val deleteInvalid = composerCore.changed(collection)
                    var deleteAction = composerCore.rememberedValue()
                    if (deleteInvalid || deleteAction === empty) {
                        val dialogState = folderOrDialogState as StateHolder
                        deleteAction = RemoveLambda(collection, dialogState, 19)
                        composerCore.updateRememberedValue(deleteAction)
                    }
                    val onDelete = deleteAction as Function0<*>
                    val viewModelChanged = composerCore.changedInstance(viewModel)
                    // indexBits exceeds 32 only when bit 0x40 is set, and in that case the
                    // composer re-checks the index. For example, dirty and 0x70 = 0x20 (index
                    // changed) gives indexBits 16, but (dirty and 0x30) == 32 still marks the
                    // index as changed.
                    val indexBits = (dirty and 0x70) xor 0x30
                    val moveUpInvalid = viewModelChanged or
                        ((indexBits > 32 && composerCore.changedInt(index)) || (dirty and 0x30) == 32)
                    var moveUpAction = composerCore.rememberedValue()
                    if (moveUpInvalid || moveUpAction === empty) {
                        // The move-up slot is built with third argument 0 and the move-down slot
                        // with 1. Both capture the current index, so they are rebuilt when the
                        // index or view model changes.
                        moveUpAction = MoveCollectionAction(viewModel, index, 0)
                        composerCore.updateRememberedValue(moveUpAction)
                    }
                    val onMoveUp = moveUpAction as Function0<*>
                    val viewModelChangedAgain = composerCore.changedInstance(viewModel)
                    // Uses the same index test as the move-up action, combined with a second
                    // changedInstance check on the view model.
                    val moveDownInvalid =
                        ((indexBits > 32 && composerCore.changedInt(index)) || (dirty and 0x30) == 32) or
                            viewModelChangedAgain
                    var moveDownAction = composerCore.rememberedValue()
                    if (moveDownInvalid || moveDownAction === empty) {
                        moveDownAction = MoveCollectionAction(viewModel, index, 1)
                        composerCore.updateRememberedValue(moveDownAction)
                    }
                    // The four cached actions are passed in the order edit, delete, move up, move
                    // down.
                    CollectionItemComposables.CollectionRow(
                        collection,
                        isFirst,
                        isLast,
                        focusTarget,
                        onEdit,
                        onDelete,
                        onMoveUp,
                        moveDownAction as Function0<*>,
                        composer,
                        0,
                    )
                    // Closes the group opened at startReplaceGroup(-1339272979).
                    composerCore.endGroup(false)
                } else {
                    composerCore.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
