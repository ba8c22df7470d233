package app.privavia

import app.library2.LibraryViewModel
import app.sync.LibrarySyncRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * A view model's task, chosen by [kind] (the continuation the lowered callers hand in goes unused).
 * Kind 25 is the library's refresh (LibraryActionDispatcher 22, `onRefresh`): while it runs the
 * library reads as syncing; the library source's provider loads its lists again, and a failure
 * shows its message.
 */
class CoroutineTask(
    private val owner: Any,
    private val continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            25 -> {
                val viewModel = owner as LibraryViewModel
                viewModel.uiStateFlow.update { it.copy(isSyncing = true) }
                try {
                    (viewModel.libraryRepository as LibrarySyncRepository).syncFromSource()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    viewModel.showError(e.message ?: e.toString())
                } finally {
                    viewModel.uiStateFlow.update { it.copy(isSyncing = false) }
                }
            }
            // Its other kinds' callers (HeroRowsKtPending 23, CaseDispatchActionPending 12) are left out.
            else -> TODO("CoroutineTask kind $kind")
        }
    }
}
