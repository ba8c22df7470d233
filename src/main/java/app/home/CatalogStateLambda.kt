/*
 * Turns a CatalogSnapshot into a CatalogState on Dispatchers.Default and publishes it to
 * home.catalogStateFlow, writing only when the value differs. If the current state has no lookups
 * and enough rows already hold items, it first publishes an intermediate state built with the
 * threshold. The full state is published afterwards.
 */
package app.home

import com.sysalin.tv.domain.model.CatalogRow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CatalogStateLambda(
    private val home: HomeViewModel,
) {
    suspend operator fun invoke(snapshot: CatalogSnapshot) {
        val currentSyncWatched = home.catalogStateFlow.value.rows.lookups.isEmpty()

        val loadedCount = (snapshot.rows as Iterable<*>).count { !(it as CatalogRow).items.isEmpty() }

        // The threshold is 3 with no extra items and 2 otherwise. For example, 4 non-empty rows
        // and no extras gives 4 > 3, so the intermediate state is published.
        val targetThreshold = if (snapshot.extraItems.isEmpty()) 3 else 2

        // While the current state is still empty, publish an intermediate state first.
        if (currentSyncWatched && loadedCount > targetThreshold) {
            val newState = withContext(Dispatchers.Default) {
                CatalogCollectorLambda(1, home, snapshot, targetThreshold).invoke(this)
            } as CatalogState
            val catalogStateFlow = home.catalogStateFlow
            if (catalogStateFlow.value != newState) {
                catalogStateFlow.value = newState
            }
        }
        val newState = withContext(
            Dispatchers.Default,
            androidx.lifecycle.r_2(15, snapshot, home, null)
        ) as CatalogState
        val catalogStateFlow = home.catalogStateFlow
        if (catalogStateFlow.value != newState) {
            catalogStateFlow.value = newState
        }
    }
}
