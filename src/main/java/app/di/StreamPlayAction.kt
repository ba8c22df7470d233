/*
 * Navigates for auto-play: given an item id, a type and a true autoPlay, a stream source with a
 * URL and video id opens the content route directly, and anything else opens the item's detail
 * route.
 */
package app.di

import app.navigation.ContentRouteFactory
import app.navigation.Detail
import m5.n0_2
import m5.y_2

suspend fun streamPlayAction(
    itemId: String?,
    itemType: String?,
    autoPlay: Boolean?,
    source: String?,
    streamUrl: String?,
    videoId: String?,
    navigator: n0_2,
    name: String?,
    posterUrl: String?,
    backdropUrl: String?,
    season: Int?,
    episode: Int?,
    episodeTitle: String?
) {
    // autoPlay must be non-null whenever itemId and itemType are, since it is force-unwrapped only
    // after those checks pass.
    if (itemId != null && itemType != null && autoPlay!!) {
        if (source == "stream" && streamUrl != null && videoId != null) {
            // Series content sets the route to return to detail on back; the match ignores case,
            // so Series also counts.
            val isSeries = itemType.equals("series", ignoreCase = true)
            y_2.p(
                navigator,
                ContentRouteFactory.buildRoute(
                    videoId,
                    itemType,
                    name.orEmpty(),
                    posterUrl,
                    backdropUrl,
                    season = season,
                    episode = episode,
                    episodeName = episodeTitle,
                    contentId = itemId,
                    returnToDetailOnBack = isSeries,
                ),
                null,
                6
            )
        } else {
            y_2.p(
                navigator,
                Detail.buildRoute(
                    itemId,
                    itemType,
                ),
                null,
                6
            )
        }
    }
}
