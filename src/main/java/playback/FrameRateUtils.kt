package playback

import android.app.Activity
import android.view.Display
import kotlin.math.abs
import kotlin.math.roundToInt

/** Frame rates as displays know them, and the display mode that shows a frame rate without judder. */
object FrameRateUtils {
    private val STANDARD_RATES = floatArrayOf(23.976f, 24f, 25f, 29.97f, 30f, 47.952f, 48f, 50f, 59.94f, 60f, 100f, 119.88f, 120f)

    /** How far a refresh rate may stray from a multiple of the frame rate, as a share of it (24 Hz is not 23.976 fps). */
    private const val RATE_TOLERANCE = 0.0005f

    /** The mode that was on before the first switch of the display (DisplayModeSwitchLambda); null until then. */
    @JvmField
    var originalModeId: Int? = null

    /** The standard rate within 0.05 fps of [frameRate] (a track's 23.98 is 23.976); any other rate as it is. */
    fun snapFrameRate(frameRate: Float): Float =
        STANDARD_RATES.minByOrNull { abs(it - frameRate) }?.takeIf { abs(it - frameRate) <= 0.05f } ?: frameRate

    /** The spec of a display mode (its physical size). */
    fun toSpec(mode: Display.Mode): DisplayModeSpec =
        DisplayModeSpec(mode.modeId, mode.physicalWidth, mode.physicalHeight, mode.refreshRate)

    /** A size as (long side, short side), so a mode reported upright compares with a landscape video. */
    fun scaledSize(width: Int, height: Int): Pair<Int, Int> = Pair(maxOf(width, height), minOf(width, height))

    /** The key modes of one resolution share: its pixel count, so a larger resolution sorts after a smaller one. */
    fun rateKey(spec: DisplayModeSpec): Long = spec.width.toLong() * spec.height

    /** The mode of [group] refreshing at [frameRate] itself, if one does. */
    fun pickMode(group: List<DisplayModeSpec>, frameRate: Float): DisplayModeSpec? =
        if (frameRate <= 0f) null else group.firstOrNull { abs(it.refreshRate - frameRate) <= frameRate * RATE_TOLERANCE }

    /** Puts the display back on the mode it had before the first switch ([originalModeId]), which is then forgotten. */
    fun restoreDisplayMode(activity: Activity) {
        val modeId = originalModeId ?: return
        val window = activity.window ?: return
        val params = window.attributes
        params.preferredDisplayModeId = modeId
        window.attributes = params
        originalModeId = null
    }

    /**
     * The mode of [specs] whose refresh rate is the lowest whole multiple of [frameRate] (25 fps on
     * 50 Hz, 23.976 fps on 47.952 Hz); with none, [current] where it is one of them (the display
     * stays as it is), else none.
     */
    fun selectMode(current: DisplayModeSpec, specs: List<DisplayModeSpec>, frameRate: Float): DisplayModeSpec? {
        if (frameRate > 0f) {
            val multiples = specs.mapNotNull { spec ->
                val ratio = spec.refreshRate / frameRate
                val multiple = ratio.roundToInt()
                if (multiple >= 1 && abs(ratio - multiple) <= multiple * RATE_TOLERANCE) multiple to spec else null
            }
            multiples.minByOrNull { it.first }?.let { return it.second }
        }
        return specs.firstOrNull { it.modeId == current.modeId }
    }
}
