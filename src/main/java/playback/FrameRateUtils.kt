package playback

import kotlin.math.abs

/** Frame rates as displays know them. */
object FrameRateUtils {
    private val STANDARD_RATES = floatArrayOf(23.976f, 24f, 25f, 29.97f, 30f, 47.952f, 48f, 50f, 59.94f, 60f, 100f, 119.88f, 120f)

    /** The standard rate within 0.05 fps of [frameRate] (a track's 23.98 is 23.976); any other rate as it is. */
    fun snapFrameRate(frameRate: Float): Float =
        STANDARD_RATES.minByOrNull { abs(it - frameRate) }?.takeIf { abs(it - frameRate) <= 0.05f } ?: frameRate
}
