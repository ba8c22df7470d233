package app.discover

import com.sysalin.tv.data.local.SearchHistoryDataStore
import com.sysalin.tv.data.local.PreferencesUpdateLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit

// Mode 0 starts a search after a short pause, modes 1 to 3 pass the query to the repository,
// any other mode stores the trimmed query unless it is blank.
class DelayedSearchLambda(
    private val viewModel: CatalogViewModel,
    private val query: String,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                // Cancelling this coroutine during the 350 ms delay skips the search.
                delay(350L)
                CatalogViewModel.startSearch(viewModel, query, 2)
            }
            1, 2, 3 -> viewModel.addonRepository.update(8, query)
            else -> {
                val repository = viewModel.addonRepository
                // Whitespace-only queries trim to empty and are never stored; "  a " is stored as
                // "a".
                val trimmed = query.trim()
                if (trimmed.isNotEmpty()) {
                    SearchHistoryDataStore.storeOf(repository).edit(PreferencesUpdateLambda(17, repository, trimmed, null) as suspend (MutablePreferences) -> Unit)
                }
            }
        }
    }
}
