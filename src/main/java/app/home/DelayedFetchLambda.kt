package app.home

import app.content.TrailerService
import app.metadata.TmdbService
import app.sync3.WatchSyncCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Waits briefly, then resolves the item's TMDB id and trailer and hands the result to the main thread,
// unless a newer request has replaced this one. The profile id is always released from the pending set.
internal class DelayedFetchLambda(
    private val viewModel: HomeViewModel,
    private val requestId: Long,
    private val profileId: String,
    private val itemId: String,
    private val itemType: String,
    private val itemName: String,
    private val itemAddon: String,
) {
    suspend fun run() {
        try {
            // Debounce of 180 ms. A newer request replaces lastSyncTime, so this stale one stops
            // before any network work.
            delay(180L)
            if (viewModel.lastSyncTime != requestId) return
            // A failed TMDB id lookup becomes null, and the trailer fetch still runs without it.
            val tmdbId = try {
                viewModel.tmdbService.findTmdbId(profileId, itemId, null) as String?
            } catch (e: Exception) {
                null
            }
            val trailerState = viewModel.trailerService.fetchTrailer(itemType, extractYear(viewModel, itemName), tmdbId, itemId)
            // The result is applied only on the main thread.
            withContext(Dispatchers.Main) {
                WatchSyncCoroutine(
                    trailerState = trailerState,
                    key = itemAddon,
                    viewModel = viewModel,
                    profileId = profileId,
                    itemType = itemType,
                    itemName = itemName,
                    itemId = null,
                ).run()
            }
        } finally {
            // This runs after an early return, an exception or cancellation, so the profile id
            // never stays pending.
            viewModel.pendingIds.remove(profileId)
        }
    }
}
