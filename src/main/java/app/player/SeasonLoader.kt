/*
 * Loads a title's metadata and turns its videos into season and episode state for the player. run
 * marks episodes as loading, waits for the first non-loading result, then either stores the error
 * message or publishes sorted videos, seasons, a chosen season and that season's episodes.
 * refreshList reloads a list with a 15-second cap and then calls onLoadedListChanged.
 */
package app.player

import app.data.sync.StreamSource
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

internal class SeasonLoader(
    private val viewModel: PlayerViewModel,
    private val itemType: String,
    private val itemId: String,
) {
    suspend fun refreshList() {
        // Falls back to an empty list when loading does not finish within 15 seconds
        val list = withTimeoutOrNull(15000L) {
            viewModel.listRepository.loadList(itemType, itemId)
        } ?: emptyList()
        // On timeout the stored list becomes empty, so earlier entries are dropped before the
        // change callback runs.
        viewModel.loadedList = list
        onLoadedListChanged(viewModel)
    }

    suspend fun run() {
        // Clears any old error while loading so it doesn't linger beside the spinner.
        viewModel.setPendingSeekMs.update {
            it.copy(
                errorMessage = null,
                isLoadingEpisodes = true,
            )
        }
        when (val result = StreamSource.streamsFor(
            metaRepository = viewModel.metaRepository,
            type = itemType,
            id = itemId,
        ).first { it !is CatalogLoading }) {
            is ErrorResult -> viewModel.setPendingSeekMs.update {
                it.copy(isLoadingEpisodes = false, errorMessage = result.message)
            }
            is CatalogSuccess -> {
                val meta = result.data
                val videos = meta.videos
                    .sortedWith(compareBy({ it.season ?: Int.MAX_VALUE }, { it.episode ?: Int.MAX_VALUE }))
                viewModel.applyMetaToSession(meta)
                val current = viewModel.selectedSeason
                // With seasons [0, 2, 3] and no preferred or current match, the fallback picks 2;
                // with no seasons it picks 1.
                val seasons = videos.mapNotNull { it.season }.distinct().sorted()
                val preferred = viewModel.preferredSeason
                // Prefer the requested season, then the current one, else the first positive season
                val season = when {
                    preferred != null && seasons.contains(preferred) -> viewModel.preferredSeason
                    current != null && seasons.contains(current) -> current
                    else -> seasons.firstOrNull { it > 0 } ?: seasons.firstOrNull() ?: 1
                } ?: 1
                // A null season counts as -1 here, so such videos never join the selected season.
                val episodes = videos
                    .filter { (it.season ?: -1) == season }
                    .sortedBy { it.episode ?: Int.MAX_VALUE }
                viewModel.setPendingSeekMs.update {
                    it.copy(
                        isLoadingEpisodes = false,
                        errorMessage = null,
                        allEpisodes = videos,
                        availableSeasons = seasons,
                        selectedSeason = season,
                        episodesForSelectedSeason = episodes,
                    )
                }
            }
            // Unreachable, since first already skipped loading values.
            CatalogLoading -> {}
        }
    }
}
