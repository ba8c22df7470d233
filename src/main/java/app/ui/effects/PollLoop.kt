package app.ui.effects

import app.home.CatalogLoader
import app.home.HomeViewModel
import app.home.hasCatalogRows
import kotlinx.coroutines.delay

/**
 * Waits before loading catalogs again: a short delay for the first load once rows exist,
 * otherwise a delay that grows with the number of active requests.
 */
internal class PollLoop(
    private val target: HomeViewModel,
) {
    suspend fun run() {
        // The flag is set before the delay, so the 150 ms path runs at most once. Later calls fall
        // through to the request-based delays.
        if (!target.hasPendingLoad && target.hasCatalogRows()) {
            target.hasPendingLoad = true
            delay(150L)
            CatalogLoader.load(target)
            return
        }
        // 9 or more requests wait 300 ms, 4 to 8 wait 250 ms, 1 to 3 wait 200 ms, and zero or
        // fewer wait 80 ms.
        val delayMs = when {
            target.activeRequests > 8 -> 300L
            target.activeRequests > 3 -> 250L
            target.activeRequests > 0 -> 200L
            else -> 80L
        }
        delay(delayMs)
        CatalogLoader.load(target)
    }
}
