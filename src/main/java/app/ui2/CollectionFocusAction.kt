/*
 * Serves as a no-argument click handler with two behaviors, chosen by the constructor used and
 * recorded in variant. Variant 0 updates a selected index and reports a collection and folder pick
 * through callbacks read from Compose state. Variant 1 moves a catalog item in the view model and
 * launches a scroll task in the given scope. Fields are typed loosely and cast back in invoke, so
 * each field must hold the type that its variant's constructor gave it.
 */
package app.ui2

import app.catalog.CatalogOrderItem
import app.catalog.HomeCatalogViewModel
import app.sync.SyncTask
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CollectionFocusAction : () -> Any? {
    val stateHolder: State<*>?
    val index: Int
    val target: Any
    val folder: Any
    /**
     * Holds a MutableIntState for variant 0 and a CoroutineScope for variant 1.
     */
    val scope: Any?
    val callback: Any
    val variant: Int

    constructor(
        index: Int,
        target: Collection,
        folder: CollectionFolder,
        scope: MutableIntState,
        callback: MutableState<*>,
        stateHolder: MutableState<*>
    ) {
        variant = 0
        this.index = index
        this.target = target
        this.folder = folder
        this.scope = scope
        this.callback = callback
        this.stateHolder = stateHolder
    }

    constructor(
        target: HomeCatalogViewModel,
        folder: CatalogOrderItem,
        scope: CoroutineScope,
        callback: f0.i0_2,
        index: Int,
        stateHolder: State<*>
    ) {
        variant = 1
        this.target = target
        this.folder = folder
        this.scope = scope
        this.callback = callback
        this.index = index
        this.stateHolder = stateHolder
    }

    override fun invoke(): Any {
        val callback = this.callback

        if (this.variant == 0) {
            val scope = this.scope as MutableIntState
            // The index callback fires only when the selection actually changes, while the pick
            // callback below runs on every invoke.
            if (scope.intValue != this.index) {
                scope.intValue = this.index
                (callback as MutableState<(Int) -> Unit>).value.invoke(this.index)
            }
            (stateHolder as MutableState<(Collection, CollectionFolder) -> Unit>).value
                .invoke(this.target as Collection, this.folder as CollectionFolder)
            return Unit
        }

        val viewModel = this.target as HomeCatalogViewModel
        val targetKey = (folder as CatalogOrderItem).key
        // followAddonsOrder decides which of the two view model move methods receives the item's
        // key.
        if (viewModel.uiState.value.followAddonsOrder) {
            viewModel.moveCollectionInFolder(1, targetKey)
        } else {
            viewModel.moveCollection(1, targetKey)
        }

        // SyncTask kind 11 scrolls the list to the item after index (the built SyncTask takes its
        // kind, index, list state and state in that order).
        (scope as CoroutineScope).launch { SyncTask(11, index, callback as f0.i0_2, stateHolder as State<*>).invoke(this) }
        return Unit
    }
}
