package app.ui.collections

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A collections-list row's move button (CollectionItemContent's row): kind 0 moves the collection
 * at [index] one place up, any other kind one place down. The new order is stored and a sync
 * scheduled; a move past either end changes nothing.
 */
class MoveCollectionAction(
    val viewModel: CollectionManagementViewModel,
    val index: Int,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val target = if (kind == 0) index - 1 else index + 1
        viewModel.viewModelScope.launch {
            val store = viewModel.collectionsStore
            val collections = store.collections.first().toMutableList()
            if (index !in collections.indices || target !in collections.indices) return@launch
            collections.add(target, collections.removeAt(index))
            store.saveCollections(collections)
            viewModel.bookkeeper.scheduleSync()
        }
    }
}
