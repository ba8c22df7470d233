/*
 * Runs a stream lookup for one episode and stores the results for the player. Kind 0 builds a
 * StreamLookupLambda from the season, episode, the view model's skip-intro repository and the
 * media id, and runs it in a child coroutine scope. Any other kind runs a kind-0 copy of itself
 * under a timeout, writes the list to the view model, then refreshes the source filters.
 */
package app.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import app.sync.StreamLookupLambda

class LoadListCoroutine(
    val viewModel: PlayerViewModel,
    val mediaId: String,
    val season: Int?,
    val episode: Int?,
    val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        // Kind 0 needs both season and episode, since the !! calls throw when either is null.
        0 -> coroutineScope(
            StreamLookupLambda(
                season!!,
                episode!!,
                viewModel.skipIntroRepository,
                mediaId,
                null,
            ),
        )
        else -> {
            // After 15 seconds the lookup is cancelled and yields null, which becomes an empty
            // list; a non-null result that is not a List throws on the cast.
            val available = withTimeoutOrNull(
                15_000L,
                LoadListCoroutine(
                    viewModel,
                    mediaId,
                    season,
                    episode,
                    0,
                ),
            ) as List<*>? ?: emptyList<Any?>()
            viewModel.lookupResults = available
            // Runs after lookupResults is assigned, so the filter refresh sees the new list.
            DetailStateHelper.updateSourceFilters(viewModel)
            Unit
        }
    }
}
