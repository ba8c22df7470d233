package ui.catalog2

import androidx.lifecycle.b1
import androidx.lifecycle.s0_2
import androidx.lifecycle.v0_2
import app.catalog.isServerAddonId
import app.server.parseSrv1Entry
import app.settings.BackgroundTaskLambda
import app.sync5.ServerItemId
import app.sync5.CatalogSource
import com.sysalin.tv.domain.model.CatalogRow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class ServerCatalogViewModel(
    savedStateHandle: s0_2,
    val serverCatalog: CatalogSource,
) : b1() {
    val itemId: ServerItemId? = parseSrv1Entry(savedStateHandle.a<String>("itemId"))
    /**
     * Only ids accepted by isServerAddonId are kept, with a leading "server." removed, so
     * "server.abc" becomes "abc"; all others become null.
     */
    val addonId: String? = savedStateHandle.a<String>("addonId")?.let { addonId ->
        if (isServerAddonId(addonId)) addonId.removePrefix("server.") else null
    }
    val catalogId: String? = savedStateHandle.a<String>("catalogId")
    val catalogRowState = MutableStateFlow<CatalogRow?>(null)
    val loadingState = MutableStateFlow(false)
    val catalogRow: StateFlow<CatalogRow?> = catalogRowState.asStateFlow()
    val isLoading: StateFlow<Boolean> = loadingState.asStateFlow()

    /**
     * Loading starts as soon as the model is constructed.
     */
    init {
        v0_2.i(this).launch(block = BackgroundTaskLambda(24, this, null))
    }

    /** The see-all screen reads the row under this name. */
    val row: StateFlow<CatalogRow?> get() = catalogRow

    /** True once the first load ended, with a row or none. */
    val hasLoaded = MutableStateFlow(false)

    /** Appends the next page of the row while it has more; one page loads at a time. */
    fun loadMore() {
        val current = catalogRowState.value ?: return
        if (!current.hasMore || loadingState.value) return
        loadingState.value = true
        v0_2.i(this).launch {
            val page = fetchCatalogRow { app.sync.loadCatalogRow(this@ServerCatalogViewModel, current) }
            // A failed page leaves the row as it was, no longer loading (LoadMoreCollector marks it loading first).
            catalogRowState.value = if (page != null) {
                val known = current.items.mapTo(HashSet()) { it.id }
                page.copy(items = current.items + page.items.filter { it.id !in known })
            } else {
                current.copy(isLoading = false)
            }
            loadingState.value = false
        }
    }

    // Cancellation is rethrown, any other failure yields null.
    suspend fun fetchCatalogRow(
        function: suspend () -> CatalogRow?,
    ): CatalogRow? {
        return try {
            function()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }
}
