package tasks

import app.ui.collections.CollectionManagementViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * A collections-list task launched on the view model's scope. Kind 11, the one launched (the
 * delete confirmation), removes the collection [collectionId] from the store and schedules a sync.
 */
class CollectionTasks(
    val kind: Int,
    val viewModel: CollectionManagementViewModel,
    val collectionId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val store = viewModel.collectionsStore
        store.saveCollections(store.collections.first().filter { it.id != collectionId })
        viewModel.bookkeeper.scheduleSync()
    }
}
