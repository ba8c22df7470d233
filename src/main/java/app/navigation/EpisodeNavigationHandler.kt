/*
 * Routes an episode selection from the current back stack entry to one of four outcomes: the
 * detail screen, a replacement stream route, a newly built stream route, or a plain back
 * navigation. Every decision reads the entry's string arguments, parsing season and episode as
 * integers and flags with strict boolean parsing, so only the exact text "true" counts as set. The
 * branches are checked in order, so forceMeta with a content id wins over forceStream, and both
 * stream branches need an episode change before they run.
 */
package app.navigation

import app.library.AppHelpers
import navigation.BackStackEntry
import navigation.NavController
import navigation.Navigator

/**
 * Instances are called as a five-argument function; the entry supplies the current arguments and
 * the navigator carries out every move.
 */
internal class EpisodeNavigationHandler(
    private val entry: BackStackEntry,
    private val navigator: Navigator,
) : (String?, Int?, Int?, Boolean, Boolean) -> Unit {
    override fun invoke(
        videoId: String?,
        season: Int?,
        episode: Int?,
        forceStream: Boolean,
        forceMeta: Boolean,
    ) {
        val args = entry.arguments
        val currentSeason = args?.getString("season")?.toIntOrNull()
        val currentEpisode = args?.getString("episode")?.toIntOrNull()
        val hasEpisodeTarget = season != null || episode != null
        // A change needs at least one target and any difference from the current values; with
        // current season 2 episode 5, (2, 6) is a change, (null, null) is not, and (null, 5) is
        // one because null differs from 2.
        val isEpisodeChange =
            hasEpisodeTarget &&
            (season != currentSeason || episode != currentEpisode)
        val streamReturnToDetail =
            args?.getString("returnToDetailOnBack")?.toBooleanStrictOrNull() == true
        // Detail is forced only when forceMeta is set and contentId is non-blank, whatever the
        // season or episode targets are.
        val showEpisodeDetail =
            forceMeta && args?.getString("contentId")?.isNotBlank() == true
        val streamProfileId = args?.getString("profileId")?.toIntOrNull()
        val effectiveContentType = args?.getString("contentType").orEmpty()
        val effectiveContentId = args?.getString("contentId").orEmpty()

        if (showEpisodeDetail) {
            val returnToHomeOnBack = args?.getString("returnToHomeOnBack")?.toBooleanStrictOrNull() == true
            // A missing target falls back to the season or episode already in the arguments, so
            // the detail screen focuses the current episode.
            val focusSeason = season ?: (args?.getString("season")?.toIntOrNull())
            val focusEpisode = episode ?: (args?.getString("episode")?.toIntOrNull())
            AppHelpers.navigateToDetail(
                navigator,
                focusSeason,
                focusEpisode,
                effectiveContentId,
                effectiveContentType,
                returnToHomeOnBack,
                args,
            )
        } else if (isEpisodeChange && forceStream) {
            val focusSeason = season ?: (args?.getString("season")?.toIntOrNull())
            val focusEpisode = episode ?: (args?.getString("episode")?.toIntOrNull())
            // Only series with a non-blank content id return to detail here; other content types,
            // or a blank id, fall through to the stream screen check.
            if (streamReturnToDetail && effectiveContentType.equals("series", ignoreCase = true) && effectiveContentId.isNotBlank()) {
                val returnToHomeOnBack = args?.getString("returnToHomeOnBack")?.toBooleanStrictOrNull() == true
                AppHelpers.navigateToDetail(
                    navigator,
                    focusSeason,
                    focusEpisode,
                    effectiveContentId,
                    effectiveContentType,
                    returnToHomeOnBack,
                    args,
                )
            } else {
                val parentEntry = navigator.currentEntry()
                // Whether the current entry's route begins with stream/ decides between navigating
                // to the stream route template and leaving with navigateBack.
                val isFromStreamScreen = parentEntry?.destination?.route?.startsWith("stream/") == true

                if (isFromStreamScreen) {
                    NavController.navigateTo(navigator, "stream/{videoId}/{contentType}/{title}?poster={poster}&backdrop={backdrop}&logo={logo}&season={season}&episode={episode}&episodeName={episodeName}&genres={genres}&year={year}&contentId={contentId}&contentName={contentName}&runtime={runtime}&manualSelection={manualSelection}&returnToDetailOnBack={returnToDetailOnBack}&returnToHomeOnBack={returnToHomeOnBack}&startFromBeginning={startFromBeginning}&contentLanguage={contentLanguage}&profileId={profileId}", true)
                    val streamEntry = navigator.backQueue.lastOrNull()
                    // The focus targets are handed to the saved state of the last back queue entry
                    // only when that entry's route begins with detail/; otherwise nothing is
                    // stored.
                    if (streamEntry?.destination?.route?.startsWith("detail/") == true) {
                        val streamSaved = streamEntry.savedStateHandle
                        streamSaved?.c("returnFocusSeason", focusSeason)
                        streamSaved?.c("returnFocusEpisode", focusEpisode)
                    }
                } else {
                    navigator.navigateBack()
                }
            }
        } else if (isEpisodeChange && !forceStream) {
            val targetVideoId = videoId ?: args?.getString("videoId").orEmpty()
            // Without a video id from the call or the arguments, or without a content type, no
            // route can be built, so the screen is left instead.
            if (targetVideoId.isBlank() || effectiveContentType.isBlank()) {
                navigator.navigateBack()
                return
            }
            val focusSeason = season ?: (args?.getString("season")?.toIntOrNull())
            val focusEpisode = episode ?: (args?.getString("episode")?.toIntOrNull())
            val title = args?.getString("title").orEmpty()
            val poster = args?.getString("poster")
            val backdrop = args?.getString("backdrop")
            val logo = args?.getString("logo")
            val year = args?.getString("year")
            val name = args?.getString("contentName")
            // The new route keeps the title, artwork, year and flags from the current arguments,
            // always marks the selection as manual, and passes a blank content id as null.
            val route =
                ContentRouteFactory.buildRoute(
                    videoId = targetVideoId,
                    contentType = effectiveContentType,
                    title = title,
                    poster = poster,
                    backdrop = backdrop,
                    logo = logo,
                    season = focusSeason,
                    episode = focusEpisode,
                    year = year,
                    contentId = effectiveContentId.ifBlank { null },
                    contentName = name,
                    manualSelection = true,
                    returnToDetailOnBack = streamReturnToDetail,
                    returnToHomeOnBack = args?.getString("returnToHomeOnBack")?.toBooleanStrictOrNull() == true,
                    profileId = streamProfileId,
                )
            navigator.navigate(route, NavActionBuilder(21))
        } else {
            // When neither forced detail nor an episode change applies, navigateToStream is tried
            // first; only if it returns false does the handler fall back to detail for series or
            // to navigateBack.
            if (!AppHelpers.navigateToStream(entry, navigator)) {
                if (streamReturnToDetail && effectiveContentType.equals("series", ignoreCase = true) && effectiveContentId.isNotBlank()) {
                    val returnToHomeOnBack = args?.getString("returnToHomeOnBack")?.toBooleanStrictOrNull() == true
                    val focusSeason = season ?: (args?.getString("season")?.toIntOrNull())
                    val focusEpisode = episode ?: (args?.getString("episode")?.toIntOrNull())
                    AppHelpers.navigateToDetail(
                        navigator,
                        focusSeason,
                        focusEpisode,
                        effectiveContentId,
                        effectiveContentType,
                        returnToHomeOnBack,
                        args,
                    )
                } else {
                    navigator.navigateBack()
                }
            }
        }
    }
}
