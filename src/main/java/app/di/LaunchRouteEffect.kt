/*
 * A suspend block run with a coroutine scope that passes the launch extras, stored at
 * construction, unchanged to streamPlayAction. The scope and the continuation are not used.
 */
package app.di

import m5.n0_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The launch intent's route effect: the streamPlayAction over the extras the start passes. */
class LaunchRouteEffect(
    private val itemId: String?,
    private val itemType: String?,
    private val autoPlay: Boolean?,
    private val source: String?,
    private val streamUrl: String?,
    private val videoId: String?,
    private val navigator: n0_2,
    private val name: String?,
    private val posterUrl: String?,
    private val backdropUrl: String?,
    private val season: Int?,
    private val episode: Int?,
    private val episodeTitle: String?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Arguments go in declaration order. Nullable extras are passed through as they are, with
        // no checks here.
        streamPlayAction(
            itemId, itemType, autoPlay, source, streamUrl, videoId, navigator, name, posterUrl, backdropUrl,
            season, episode, episodeTitle
        )
    }
}
