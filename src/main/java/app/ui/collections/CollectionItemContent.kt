package app.ui.collections

import app.list.items.LazyItemScope
import app.player.ActionLambda4
import app.player.RemoveLambda
import com.sysalin.tv.domain.model.CollectionFolder
import focus.FocusTarget
import runtime.ComposerApi
import runtime.ComposerCore
import runtime.RememberMarkers
import runtime.StateHolder

/**
 * Lazy list item content with two variants: 0 draws the card of one source inside a folder,
 * 1 draws one row of the collection list.
 */
class CollectionItemContent : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Set only by the constructor. It decides how invoke casts the shared fields, so each field
     * holds a different type per variant.
     */
    val variant: Int
    val items: List<*>
    val labelsOrCallback: Any?
    val focusTargets: Map<Any?, Any?>
    val stateOrViewModel: Any?
    val viewModelOrCollectionsState: Any?
    val folderOrDialogState: Any?
    val sharedState: StateHolder

    constructor(
        items: List<*>,
        labels: List<*>,
        focusTargets: Map<Any?, Any?>,
        state: CollectionEditorUiState,
        viewModel: CollectionEditorViewModel,
        folder: CollectionFolder,
        sharedState: StateHolder,
    ) {
        // Variant 0 stores the label list where variant 1 stores its callback, and the folder
        // where variant 1 stores the dialog state.
        variant = 0
        this.items = items
        this.labelsOrCallback = labels
        this.focusTargets = focusTargets
        this.stateOrViewModel = state
        this.viewModelOrCollectionsState = viewModel
        this.folderOrDialogState = folder
        this.sharedState = sharedState
    }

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

    /**
     * Takes the lazy item scope, the item index, the composer and the caller's changed flags. Each
     * branch returns Unit.
     */
    override fun invoke(scope: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (variant) {
            0 -> {
                // Variant 0 (a folder source's card) stands in left-out CollectionItemContentPending.kt: it needs names
                // that no file of src or stubs declares.
                throw NotImplementedError("CollectionItemContent variant 0: see CollectionItemContentPending.kt")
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
                    val collection = items[index] as com.sysalin.tv.domain.model.Collection
                    composerCore.startReplaceGroup(-1339272979)
                    val id = collection.id
                    // Rows are keyed by collection id here, not by a label.
                    val focusTarget = (focusTargets[id]
                        ?: kotlinx.coroutines.channels.a_2.e(id, focusTargets)) as FocusTarget
                    val isFirst = index == 0
                    // Compares against the collection count in the current UI state, not
                    // items.size. With one collection, index 0 is both first and last.
                    val isLast = index ==
                        ((viewModelOrCollectionsState as StateHolder).value as CollectionManagementUiState)
                            .collections.size - 1
                    val editState = sharedState
                    val editInvalid = composerCore.changed(editState) or composerCore.changed(collection) or
                        composerCore.changed(onCollectionAction)
                    // Each rememberedValue call reads the next stored slot. The four actions must
                    // stay in this order, or stored lambdas would be paired with the wrong slot.
                    var editAction = composerCore.rememberedValue()
                    val empty = RememberMarkers.empty
                    if (editInvalid || editAction === empty) {
                        editAction = ActionLambda4(collection, onCollectionAction, editState, 5)
                        composerCore.updateRememberedValue(editAction)
                    }
                    val onEdit = editAction as Function0<*>
                    // Only a change of collection rebuilds the delete action. The dialog state is
                    // not compared.
                    val deleteInvalid = composerCore.changed(collection)
                    var deleteAction = composerCore.rememberedValue()
                    if (deleteInvalid || deleteAction === empty) {
                        val dialogState = folderOrDialogState as StateHolder
                        deleteAction = RemoveLambda(collection, dialogState, 19)
                        composerCore.updateRememberedValue(deleteAction)
                    }
                    val onDelete = deleteAction as Function0<*>
                    val viewModelChanged = composerCore.changedInstance(viewModel)
                    // The index is compared again only when indexBits exceeds 32. A dirty value of
                    // 32 in bits 0x30 already counts as a changed index.
                    val indexBits = (dirty and 0x70) xor 0x30
                    val moveUpInvalid = viewModelChanged or
                        ((indexBits > 32 && composerCore.changedInt(index)) || (dirty and 0x30) == 32)
                    var moveUpAction = composerCore.rememberedValue()
                    // Both move actions capture the index, so they must be rebuilt when the row's
                    // position changes. Otherwise they would move from a stale position.
                    if (moveUpInvalid || moveUpAction === empty) {
                        moveUpAction = MoveCollectionAction(viewModel, index, 0)
                        composerCore.updateRememberedValue(moveUpAction)
                    }
                    val onMoveUp = moveUpAction as Function0<*>
                    val viewModelChangedAgain = composerCore.changedInstance(viewModel)
                    val moveDownInvalid =
                        ((indexBits > 32 && composerCore.changedInt(index)) || (dirty and 0x30) == 32) or
                            viewModelChangedAgain
                    var moveDownAction = composerCore.rememberedValue()
                    if (moveDownInvalid || moveDownAction === empty) {
                        moveDownAction = MoveCollectionAction(viewModel, index, 1)
                        composerCore.updateRememberedValue(moveDownAction)
                    }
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
                    composerCore.endGroup(false)
                } else {
                    composerCore.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
