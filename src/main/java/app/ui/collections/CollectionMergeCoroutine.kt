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
    viewModel.bookkeeper.scheduleSync()

    var currentValue: CollectionsUiState
    when (variant) {
        // Retries with a fresh value whenever the state changed between read and write, so a
        // concurrent update is not overwritten. Variant 0 also resets the import mode to FILE,
        // empties the URL and drops the validation.
        0 -> do {
            currentValue = state.value
        } while (!state.compareAndSet(
                currentValue,
                currentValue.copy(showImportDialog = false, importText = "", importError = null, importMode = SourceType.FILE, importUrl = "", validationResult = null, validatedJson = null, isLoadingImport = false)
            )
        )
        else -> do {
            currentValue = state.value
        } while (!state.compareAndSet(
                currentValue,
                currentValue.copy(showImportDialog = false, importText = "", importError = null)
            )
        )
    }
}
