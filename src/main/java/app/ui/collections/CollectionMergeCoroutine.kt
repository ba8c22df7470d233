package app.ui.collections

import com.sysalin.tv.domain.model.Collection
import kotlinx.coroutines.CoroutineScope

fun collectionMergeCoroutine(
    variant: Int,
    importedCollections: List<Collection>,
    viewModel: ContextHolder
): suspend CoroutineScope.() -> Unit = {
    val state = viewModel.state
    val updatedList = state.value.collections.toMutableList()
    val existingIds = updatedList.map { it.id }.toSet()

    // Replace collections whose id already exists, append the rest
    for (collection in importedCollections) {
        // Ids are checked against the list as it stood before the import. A match is replaced at
        // its original position, so existing order is kept, and anything else is appended.
        if (existingIds.contains(collection.id)) {
            val index = updatedList.indexOfFirst { it.id == collection.id }
            if (index >= 0) {
                updatedList[index] = collection
            }
            continue
        }
        updatedList.add(collection)
    }

    viewModel.collectionsStore.saveCollections(updatedList)
    viewModel.bookkeeper.notifyChanged()

    var currentValue: CollectionsUiState
    when (variant) {
        // Retries with a fresh value whenever the state changed between read and write, so a
        // concurrent update is not overwritten. Variant 0 also sets ImportSource.FILE and empties
        // one more text field.
        0 -> do {
            currentValue = state.value
        } while (!state.compareAndSet(
                currentValue,
                CollectionsUiState.copyWithDefaults(currentValue, null, false, "", null, ImportSource.FILE, "", null, null, false, 3107)
            )
        )
        else -> do {
            currentValue = state.value
        } while (!state.compareAndSet(
                currentValue,
                CollectionsUiState.copyWithDefaults(currentValue, null, false, "", null, null, null, null, null, false, 4067)
            )
        )
    }
}
