package app.navigation

import kotlin.jvm.functions.Function14
import m5.n0_2
import m5.y_2

/**
 * Video action callback. Variants 0 and 1 open the video through [ContentRouteFactory.navigateToDetailStream];
 * the other variants build a route with [ContentRouteFactory.buildRoute] and navigate to it.
 */
class VideoActionInvoker(
    val handler: n0_2,
    val variant: Int,
) : Function14<String, String, String, String, String?, String?, String?, Int?, Int?, String?, String?, String?, Int?, String?, Unit> {
    /**
     * Variants 0 and 1 pass every argument through unchanged, and the variants differ only in the
     * final int.
     */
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
        when (variant) {
            // The lowered calls passed one flag each (mask 32768: the first, 16384: the second), the flags variants 3
            // and 4 set.
            0 -> with(ContentRouteFactory) { handler.navigateToDetailStream(videoId, contentType, contentId, title, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, manualSelection = true) }
            1 -> with(ContentRouteFactory) { handler.navigateToDetailStream(videoId, contentType, contentId, title, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, startFromBeginning = true) }
            2 -> {
                // The series flag is true for contentType "series" in any letter case, such as
                // "Series". Title is passed twice, and contentId goes after p12.
                val result = ContentRouteFactory.buildRoute(videoId, contentType, title, p5, p6, p7, p8, p9, p10, p11, p12, contentId, title, p13, false, contentType.equals("series", ignoreCase = true), false, false, p14, null)
                y_2.p(handler, result, null, 6)
            }
            3 -> {
                // This is the variant 2 call with the fifteenth argument set to true.
                val result = ContentRouteFactory.buildRoute(videoId, contentType, title, p5, p6, p7, p8, p9, p10, p11, p12, contentId, title, p13, true, contentType.equals("series", ignoreCase = true), false, false, p14, null)
                y_2.p(handler, result, null, 6)
            }
            else -> {
                // Any variant other than 0 to 3 ends up here. It is the variant 2 call with the
                // eighteenth argument set to true.
                val result = ContentRouteFactory.buildRoute(videoId, contentType, title, p5, p6, p7, p8, p9, p10, p11, p12, contentId, title, p13, false, contentType.equals("series", ignoreCase = true), false, true, p14, null)
                y_2.p(handler, result, null, 6)
            }
        }
    }
}
