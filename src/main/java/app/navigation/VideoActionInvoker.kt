/*
 * Maps a fourteen-argument video callback onto one of two navigation paths, chosen by variant.
 * Variants 0 and 1 call navigateToVideo, which turns a mask into the manualSelection or
 * startFromBeginning flag of ContentRouteFactory.navigateToDetailStream on the handler. Every
 * other variant builds a route through buildVideoRoute, a pass-through to
 * ContentRouteFactory.buildRoute, and passes that route with the handler to y_2.p. The only state
 * is handler and variant, both fixed at construction.
 */
package app.navigation

import kotlin.jvm.functions.Function14
import m5.n0_2
import m5.y_2

/**
 * Video action callback. Variants 0 and 1 open the video through [navigateToVideo];
 * the other variants build a route with [buildVideoRoute] and navigate to it.
 */
class VideoActionInvoker(
    val handler: n0_2,
    val variant: Int,
) : Function14<String, String, String, String, String?, String?, String?, Int?, Int?, String?, String?, String?, Int?, String?, Unit> {
    override fun invoke(
        videoId: String,
        contentType: String,
        contentId: String,
        title: String,
        p5: String?,
        p6: String?,
        p7: String?,
        p8: Int?,
        p9: Int?,
        p10: String?,
        p11: String?,
        p12: String?,
        p13: Int?,
        p14: String?,
    ) {
        // variant never changes after construction, so every call on one instance takes the same
        // branch; any value other than 0 to 3 falls to the else branch.
        when (variant) {
            // Mask 32768 makes navigateToVideo set manualSelection alone.
            0 -> navigateToVideo(handler, videoId, contentType, contentId, title, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, 32768)
            // Mask 16384 sets startFromBeginning alone; any other mask would leave both flags
            // false.
            1 -> navigateToVideo(handler, videoId, contentType, contentId, title, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, 16384)
            2 -> {
                // title is passed twice, as title and as contentName. returnToDetailOnBack is true
                // when contentType equals "series" in any letter case, so "Series" counts too.
                // profileId is always null here.
                val result = buildVideoRoute(videoId, contentType, title, p5, p6, p7, p8, p9, p10, p11, p12, contentId, title, p13, false, contentType.equals("series", ignoreCase = true), false, false, p14, null, 737280)
                y_2.p(handler, result, null, 6)
            }
            3 -> {
                // Differs from variant 2 only in that manualSelection is true.
                val result = buildVideoRoute(videoId, contentType, title, p5, p6, p7, p8, p9, p10, p11, p12, contentId, title, p13, true, contentType.equals("series", ignoreCase = true), false, false, p14, null, 720896)
                y_2.p(handler, result, null, 6)
            }
            else -> {
                // Like variant 2, but with startFromBeginning true.
                val result = buildVideoRoute(videoId, contentType, title, p5, p6, p7, p8, p9, p10, p11, p12, contentId, title, p13, false, contentType.equals("series", ignoreCase = true), false, true, p14, null, 606208)
                y_2.p(handler, result, null, 6)
            }
        }
    }
}

// The lowered calls, with their default masks: navigateToVideo opens the video through
// ContentRouteFactory.navigateToDetailStream (mask 32768 with manualSelection set, 16384 with startFromBeginning set, the
// flags variants 3 and 4 set), buildVideoRoute is ContentRouteFactory.buildRoute.
private fun navigateToVideo(
    handler: n0_2, videoId: String, contentType: String, contentId: String, title: String, poster: String?,
    backdrop: String?, logo: String?, season: Int?, episode: Int?, episodeName: String?, genres: String?, year: String?,
    runtime: Int?, contentLanguage: String?, mask: Int,
) = with(ContentRouteFactory) {
    // Each flag compares the exact mask value, so at most one of them is true for a given call.
    handler.navigateToDetailStream(
        videoId, contentType, contentId, title, poster, backdrop, logo, season, episode, episodeName, genres, year,
        runtime, contentLanguage, manualSelection = mask == 32768, startFromBeginning = mask == 16384,
    )
}

@Suppress("UNUSED_PARAMETER")
private fun buildVideoRoute(
    videoId: String, contentType: String, title: String, poster: String?, backdrop: String?, logo: String?,
    season: Int?, episode: Int?, episodeName: String?, genres: String?, year: String?, contentId: String?,
    contentName: String?, runtime: Int?, manualSelection: Boolean, returnToDetailOnBack: Boolean,
    returnToHomeOnBack: Boolean, startFromBeginning: Boolean, contentLanguage: String?, profileId: Int?, mask: Int,
) = ContentRouteFactory.buildRoute(
    videoId, contentType, title, poster, backdrop, logo, season, episode, episodeName, genres, year, contentId,
    contentName, runtime, manualSelection, returnToDetailOnBack, returnToHomeOnBack, startFromBeginning,
    contentLanguage, profileId,
)
