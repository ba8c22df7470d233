/*
 * Chooses a display mode whose refresh rate suits the video frame rate and requests it through the
 * window's preferred display mode id. Supported modes are turned into specs by FrameRateUtils.
 * When fallback is allowed and positive minimum sizes are given, the search also filters by
 * resolution; otherwise it only looks at modes with the current resolution. The chosen spec is
 * mapped back to a Display.Mode by modeId. The returned pair holds the new mode when a switch was
 * requested, or a KeepModeResult with the current mode when no switch is made, and null means
 * there was no window or display.
 */
package playback

import android.app.Activity
import android.util.Log
import android.view.Display
import kotlinx.coroutines.CoroutineScope

/**
 * Picks the display mode that best fits the video frame rate and applies it to the activity's window.
 * Returns null when there is no window or display.
 */
class DisplayModeSwitchLambda(
    private val activity: Activity,
    private val frameRate: Float,
    private val minWidth: Int?,
    private val minHeight: Int?,
    private val allowFallback: Boolean,
) : suspend (CoroutineScope) -> Pair<Display.Mode?, KeepModeResult?>? {
    override suspend operator fun invoke(scope: CoroutineScope): Pair<Display.Mode?, KeepModeResult?>? {
        val window = activity.window ?: return null
        val display = window.decorView.display ?: return null
        val currentMode = display.mode

        val supportedModes = display.supportedModes.toList()
        val availableSpecs = supportedModes.map { FrameRateUtils.toSpec(it) }.toMutableList()
        val currentSpec = FrameRateUtils.toSpec(currentMode)

        // The resolution-aware search needs fallback enabled and both minimums set and above zero;
        // for example, a minHeight of 0 sends control to the same-resolution branch.
        val candidateSpecs = if (allowFallback && minWidth != null && minHeight != null &&
            minWidth > 0 && minHeight > 0) {
            val reqW = minWidth
            val reqH = minHeight
            if (availableSpecs.isEmpty()) null
            else {
                val (reqWCompare, reqHCompare) = FrameRateUtils.scaledSize(reqW, reqH)
                // This prefers modes whose shorter side is at least 720. A 1920x1080 mode passes
                // and a 1280x720 mode passes exactly. If no mode qualifies, every mode stays a
                // candidate.
                val candidates = availableSpecs.filter { mode ->
                    minOf(mode.width, mode.height) >= 720
                }.ifEmpty { availableSpecs }
                // A full match must meet both required dimensions, with the request and the mode
                // both passed through scaledSize before they are compared.
                val fullMatches = candidates.filter { mode ->
                    val (mW, mH) = FrameRateUtils.scaledSize(mode.width, mode.height)
                    mW >= reqWCompare && mH >= reqHCompare
                }
                when {
                    // Matches are grouped by rateKey in ascending key order. Each group is tried
                    // at frameRate and then at double it (24 then 48), and selectMode on the first
                    // group is the last resort.
                    fullMatches.isNotEmpty() -> fullMatches.groupBy { FrameRateUtils.rateKey(it) }.toSortedMap().values.toList()
                    else -> {
                        // When no mode meets the size, only the candidates that share the highest
                        // rateKey are kept, as a single group.
                        val bestKey = candidates.maxOf { FrameRateUtils.rateKey(it) }
                        listOf(candidates.filter { FrameRateUtils.rateKey(it) == bestKey })
                    }
                }.let { groups ->
                    groups.ifEmpty { null }
                }?.let { groups ->
                    groups.firstNotNullOfOrNull { group ->
                        FrameRateUtils.pickMode(group, frameRate)
                            ?: FrameRateUtils.pickMode(group, frameRate * 2)
                    } ?: FrameRateUtils.selectMode(currentSpec, groups.first(), frameRate)
                }
            }
        } else {
            val sameResolution = availableSpecs.filter {
                it.width == currentSpec.width && it.height == currentSpec.height
            }
            // A lone same-resolution mode is used only when fallback is on; with fallback off, at
            // least two modes at the current resolution are needed.
            if (sameResolution.isNotEmpty() && (allowFallback || sameResolution.size > 1)) {
                FrameRateUtils.selectMode(currentSpec, sameResolution, frameRate)
            } else {
                null
            }
        }

        // If the spec's modeId is not among the supported modes, the current mode is accepted when
        // its id matches.
        val targetMode = candidateSpecs?.let { spec ->
            supportedModes.find { it.modeId == spec.modeId }
                ?: currentMode.takeIf { it.modeId == spec.modeId }
        }

        if (targetMode == null) {
            return Pair(null, KeepModeResult(currentMode))
        }

        // The id is stored only once, before the first switch, so later calls keep the mode that
        // was in effect at the start.
        if (FrameRateUtils.originalModeId == null) {
            FrameRateUtils.originalModeId = display.mode.modeId
        }

        if (targetMode.modeId == currentMode.modeId) {
            Log.d("FrameRateUtils", "Display already at optimal rate ${currentMode.refreshRate}Hz for ${frameRate}fps")
            return Pair(null, KeepModeResult(currentMode))
        }

        Log.d("FrameRateUtils", "Switching display mode: ${currentMode.refreshRate}Hz -> ${targetMode.refreshRate}Hz (video ${frameRate}fps)")
        // Attributes are read, changed and assigned back, because the window only applies the new
        // preferred mode id on reassignment.
        val params = window.attributes
        params.preferredDisplayModeId = targetMode.modeId
        window.attributes = params

        return Pair(targetMode, null)
    }
}
