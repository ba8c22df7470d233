package app.core

import app.ui.collections.CollectionEditorUiState
import app.ui.collections.CollectionEditorViewModel
import com.sysalin.tv.domain.model.Collection
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A view-model task launched in the view model's scope, chosen by kind.
 * 11: saves the collection editor's state (first) as a collection of the editor view model
 * (second): a new one is appended, an edited one replaces the stored collection of its id in
 * place; a sync is then scheduled and onComplete (third) runs.
 */
class ViewModelTaskLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    completion: Continuation<*>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            11 -> {
                val state = first as CollectionEditorUiState
                val viewModel = second as CollectionEditorViewModel
                val collection = Collection(
                    id = state.collectionId,
                    title = state.title.trim(),
                    backdropImageUrl = state.backdropImageUrl.trim().ifEmpty { null },
                    pinToTop = state.pinToTop,
                    focusGlowEnabled = state.focusGlowEnabled,
                    viewMode = state.viewMode,
                    showAllTab = state.showAllTab,
                    folders = state.folders,
                )
                viewModel.collectionsDataStore.saveCollection(collection, state.isNew)
                viewModel.collectionSyncService.scheduleSync()
                (third as () -> Unit).invoke()
            }
        }
    }
}
