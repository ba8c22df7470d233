/*
 * Suspending function object whose kind picks the work: kinds 0 and 1 run SourceListLoader or
 * KitsuMetaLoader inside a new coroutineScope and return its result, while any other kind runs
 * kind 1 under a timeout and stores what it returns.
 */
package app.player

import app.sync.KitsuMetaLoader
import app.sync.SourceListLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class FetchStreamsSuspend(
    val viewModel: PlayerViewModel,
    val url: String,
    val infoHash: Int,
    val id: String?,
    val type: Int?,
    val season: Int?,
    val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(p1: CoroutineScope): Any? {
        when (kind) {
            0 -> return coroutineScope(
                SourceListLoader(url, infoHash, viewModel.skipIntroRepository, id, type, season)
            )
            1 -> return coroutineScope(
                KitsuMetaLoader(url, infoHash, viewModel.skipIntroRepository, id, type, season)
            )
            else -> {
                // A run longer than 15 000 ms, or a null result, leaves an empty list, so
                // loadedSubtitles is not set to null here.
                @Suppress("UNCHECKED_CAST")
                viewModel.loadedSubtitles = withTimeoutOrNull(
                    15_000L,
                    FetchStreamsSuspend(viewModel, url, infoHash, id, type, season, 1),
                ) as List<Nothing>? ?: emptyList()
                DetailStateHelper.updateSourceFilters(viewModel)
                return Unit
            }
        }
    }
}
