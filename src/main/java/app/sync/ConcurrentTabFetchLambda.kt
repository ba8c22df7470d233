/*
 * Loads the given tabs concurrently and returns a map from each tab to its loaded result.
 */
package app.sync

import com.sysalin.tv.domain.model.LibraryListTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class ConcurrentTabFetchLambda(val owner: LibraryRepository, val tabs: List<LibraryListTab>) {
    suspend operator fun invoke(scope: CoroutineScope): Map<Any?, Any?> {
        // Caps simultaneous loadTab calls at tabFetchConcurrency; the rest wait for a permit.
        val semaphore = Semaphore(owner.tabFetchConcurrency)
        return tabs.map { tab -> scope.async { semaphore.withPermit { val r = owner.loadTab(tab); Pair(tab, r) } } }.map { it.await() }.toMap()
    }
}
