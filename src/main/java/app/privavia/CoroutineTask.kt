package app.privavia

import app.home.HomeViewModel
import app.home.getCatalogRow
import app.home.processRows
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
 * shows its message. Kind 23 is home's PrivaVia hero job for a loaded row ([arg], its key;
 * app.home.launchHeroRow): the row's titles without PrivaVia ratings yet get them (processRows).
 */
class CoroutineTask(
    private val owner: Any,
    private val continuation: Continuation<*>?,
    private val kind: Int,
    private val arg: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    /** The form launchHeroRow builds (kind first): kind 23 with the home view model and the row key. */
    constructor(kind: Int, owner: Any, arg: Any?, continuation: Continuation<*>?) : this(owner, continuation, kind, arg)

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
            23 -> {
                val viewModel = owner as HomeViewModel
                val row = viewModel.getCatalogRow(arg as String) ?: return
                processRows(viewModel, row.items.filterTo(ArrayList()) { it.privaViaRatings == null })
            }
            // Its other kinds' callers (CaseDispatchActionPending 12) are left out.
            else -> TODO("CoroutineTask kind $kind")
        }
    }
}
