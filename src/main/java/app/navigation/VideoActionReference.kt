package app.navigation

import kotlin.jvm.functions.Function14
import m5.n0_2

/** Video action callback that forwards to [ContentRouteFactory.navigateToDetailStream] for its [receiver]. */
class VideoActionReference(
    private val receiver: n0_2,
) : Function14<String, String, String, String, String?, String?, String?, Int?, Int?, String?, String?, String?, Int?, String?, Unit> {
    override fun invoke(
        p0: String,
        p1: String,
        p2: String,
        p3: String,
        p4: String?,
        p5: String?,
        p6: String?,
        p7: Int?,
        p8: Int?,
        p9: String?,
        p10: String?,
        p11: String?,
        p12: Int?,
        p13: String?,
    ) {
        // All fourteen arguments are forwarded in order; both flags keep their defaults.
        with(ContentRouteFactory) { receiver.navigateToDetailStream(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13) }
    }
}
