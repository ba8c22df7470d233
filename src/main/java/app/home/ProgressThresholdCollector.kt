/*
 * Watches the focus position in a catalog row and asks for the next page when focus nears the end.
 * Each emitted pair holds an index and the item count. The shared lastCounts map, keyed by the
 * row's stable key, records the count at which a prefetch was last requested, so each count
 * triggers only one request.
 */
package app.home

import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.stableKey
import kotlinx.coroutines.flow.FlowCollector

class ProgressThresholdCollector(
    private val rowState: MutableState<CatalogRow>,
    private val lastCounts: MutableMap<String, Int>,
    private val onPrefetch: (catalogId: String, type: String, supportsSkip: String) -> Unit,
    private val catalogId: String,
    private val catalogType: String,
    private val supportsSkip: String
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val (index, _) = value
        val (_, count) = value
        // A count of zero or less means an empty row, so nothing is tracked.
        if (count <= 0) {
            return
        }

        val currentState = rowState.value
        // Within the last four items: request more once per item count
        if (index < count - 4) {
            // Moving back before the tail clears the record, which lets the same count trigger a
            // prefetch again. Example: with count 20, the tail is index 16 and up.
            lastCounts.remove(currentState.key)
        } else {
            val lastValue = lastCounts[currentState.key]
            // The request is also skipped when the row has no more pages or is already loading.
            if (currentState.hasMore && !currentState.isLoadingMore && (lastValue == null || lastValue != count)) {
                lastCounts[currentState.key] = count
                onPrefetch(catalogId, catalogType, supportsSkip)
            }
        }
    }
}

/** The row's stable key and its page-loading flag under the names this collector reads them by. */
private val CatalogRow.key: String get() = stableKey()
private val CatalogRow.isLoadingMore: Boolean get() = isLoading
