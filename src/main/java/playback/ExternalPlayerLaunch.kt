/*
 * Starts an external player by wrapping the launch arguments in ExternalPlayerInput and passing
 * them to the tracker's activityLauncher. If no launcher is registered or the launch throws, it
 * clears tracker.useLauncher and calls MediaPlayerUtils.launchExternalPlayer directly, and that
 * call's Boolean becomes the result. A successful launch copies the tracker's pendingReport into
 * lastReported.
 */
package playback

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope

/**
 * Launches the external player through the tracker's registered launcher,
 * falling back to a direct launch when none is available or it fails.
 */
class ExternalPlayerLaunch(
    private val tracker: ExternalPlaybackTracker,
    private val url: String,
    private val title: String?,
    private val headers: Map<String, String>?,
    private val positionMs: Long,
    private val fromStart: Boolean,
    private val subtitles: List<SubtitleTrack>?,
    private val skipSegmentsJson: String?,
    private val context: Context,
) : suspend (CoroutineScope) -> Boolean {
    override suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val result = ExternalPlayerInput(
            url,
            title,
            headers,
            positionMs,
            fromStart,
            subtitles,
            skipSegmentsJson
        )
        val launcher = tracker.activityLauncher
        val success = if (launcher != null) {
            try {
                launcher.launch(result)
                // Success here only means launch returned without throwing.
                true
            } catch (e: Exception) {
                // This records that the launch took the direct route instead of the launcher.
                tracker.useLauncher = false
                Log.w("ExtPlaybackTracker", "ActivityResultLauncher failed, falling back to fire-and-forget", e)
                MediaPlayerUtils.launchExternalPlayer(
                    context, url, title, headers,
                    positionMs, fromStart, subtitles, skipSegmentsJson
                )
            }
        } else {
            tracker.useLauncher = false
            Log.w("ExtPlaybackTracker", "No activityLauncher registered, using fire-and-forget")
            MediaPlayerUtils.launchExternalPlayer(
                context, url, title, headers,
                positionMs, fromStart, subtitles, skipSegmentsJson
            )
        }
        if (success) {
            // Only a successful launch promotes the pending report; on failure lastReported keeps
            // its earlier value.
            tracker.lastReported = tracker.pendingReport
        }
        return success
    }
}
