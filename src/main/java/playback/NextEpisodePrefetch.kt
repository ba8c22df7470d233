/*
 * Resolves and publishes the auto-next setting, then, if it is enabled, prefetches the request's
 * next episode. It makes up to three attempts, five seconds apart. A resolved prefetch replaces
 * and publishes the tracker's snapshot, unless that would swap an already-ready next episode for a
 * not-ready one outside shuffle playback.
 */
package playback

import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/** The snapshot's next-episode readiness under the call form this file uses. */
private fun ExternalNextEpisodeSnapshot.isNextEpisodeReady(): Boolean? = isNextEpisodeReady

class NextEpisodePrefetch(
    private val tracker: ExternalPlaybackTracker,
    private val request: AutoNextRequest,
) {
    suspend fun run() {
        // A value already cached on the tracker wins; otherwise the first settings emission is
        // read, then cached.
        val enabled = tracker.autoNextEnabled ?: tracker.settings.playerSettingsFlow.first().autoNextEnabled
        tracker.autoNextEnabled = enabled
        // The current snapshot is republished with the setting even when auto-next is disabled.
        tracker.publish(tracker.currentSnapshot, enabled)
        if (!enabled) return

        var attempt = 0
        while (attempt < 3) {
            val prefetch = tracker.prefetchNext(request, null)
            if (prefetch.metadataResolved) {
                val preserveExistingSnapshot = !prefetch.shufflePlayback &&
                    tracker.currentSnapshot.isNextEpisodeReady() == true && prefetch.isNextEpisodeReady() == false
                if (!preserveExistingSnapshot) {
                    tracker.currentSnapshot = prefetch
                    tracker.publish(prefetch, enabled)
                }
                // Only an explicit false counts as having no successor, so a null readiness is
                // logged as prefetched.
                if (prefetch.isNextEpisodeReady() != false) {
                    Log.d("ExtAutoNext", "Prefetched next episode S${prefetch.nextSeason}E${prefetch.nextEpisode} videoId=${prefetch.nextVideoId}")
                } else {
                    val message = if (preserveExistingSnapshot) {
                        "Prefetch returned no successor; retaining loaded episode snapshot"
                    } else {
                        "Prefetch confirmed no next episode after S${request.season}E${request.episode}"
                    }
                    Log.d("ExtAutoNext", message)
                }
                return
            }
            attempt += 1
            Log.d("ExtAutoNext", "Next episode prefetch attempt $attempt/3 failed")
            // There is no wait after the third failure, and the loop then ends without publishing.
            if (attempt < 3) delay(5_000)
        }
    }
}
