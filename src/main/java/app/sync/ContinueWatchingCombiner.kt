package app.sync

import app.home.ContinueWatchingItem

/** Continue Watching rebuilt from its entries; the last sync time and the layout settings only trigger the rebuild. */
class ContinueWatchingCombiner(
    private val kind: Int,
) : suspend (List<ContinueWatchingItem>, Long?, Any?) -> List<ContinueWatchingItem> {
    override suspend fun invoke(entries: List<ContinueWatchingItem>, lastSyncTime: Long?, layout: Any?): List<ContinueWatchingItem> = entries
}
