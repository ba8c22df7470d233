package playback

import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Resolves the next episode for an external-player [AutoNextRequest] and emits it as an
 * event for the activity (the auto-play guard); it does not touch any player UI.
 */
class AutoNextResolver(
    private val tracker: ExternalPlaybackTracker,
    private val request: AutoNextRequest,
    private val season: Int?,
    private val episode: Int?,
    private val loadingState: Any,
) {

    /**
     * Every exit path calls tracker.finish(loadingState) except the successful hand-off, which
     * leaves the loader for the safety net to clear.
     */
    suspend fun resolve() {
        // An explicit override wins over the stored setting.
        val autoPlayNextEpisode =
            tracker.autoPlayOverride ?: tracker.settings.settingsFlow.first().autoPlayNextEpisode
        if (!autoPlayNextEpisode) {
            Log.d("ExtAutoNext", "Auto-play next episode is OFF; skipping auto-advance")
            tracker.finish(loadingState)
            return
        }
        // Profile confinement: bail out if the active profile changed since the request was captured.
        if (tracker.profileManager.activeProfileIndex.value != request.profileIndex) {
            tracker.finish(loadingState)
            return
        }
        if (!tracker.snapshot.metadataResolved) {
            // Metadata not resolved yet: wait up to 1s for the in-flight fetch, then cancel it if still running.
            tracker.pendingJob?.let { job ->
                withTimeoutOrNull(1000L) { job.join() }
                if (job.isActive) job.cancel()
            }
        }

        // In shuffle mode, re-resolve the snapshot, reusing the cached series payload when it
        // belongs to this request.
        val shuffleEnabled =
            tracker.snapshot.shufflePlayback ||
                tracker.episodeShuffleResolver.isShuffleEnabled(request)
        if (shuffleEnabled) {
            val cachedSeries =
                tracker.lastResolved?.takeIf { it.first == request }?.second
            val contentKey = tracker.snapshot.nextVideoId
            val resolved =
                if (cachedSeries != null) {
                    tracker.lastResolved = request to cachedSeries
                    tracker.episodeShuffleResolver.resolveNextEpisode(request, cachedSeries, contentKey)
                } else {
                    // Without a cached payload for this request, the series is fetched again.
                    tracker.resolveSeries(request, contentKey)
                }
            tracker.snapshot = resolved
            tracker.publishState(resolved, autoPlayNextEpisode)
        }

        // Read after the shuffle block so a shuffled re-resolution is the snapshot used from here
        // on.
        var snapshot = tracker.snapshot
        if (!snapshot.metadataResolved) {
            // Not seeded yet: fetch series meta now and keep it only if it resolved.
            val resolved = tracker.resolveSeries(request, null)
            // An unresolved result is dropped, leaving the earlier snapshot in place for the check
            // below.
            if (resolved.metadataResolved) {
                snapshot = resolved
                tracker.snapshot = resolved
                tracker.publishState(resolved, autoPlayNextEpisode)
            }
        }
        if (!snapshot.metadataResolved) {
            Log.d(
                "ExtAutoNext",
                "Could not load series meta for ${request.contentId} (timeout or error); skipping"
            )
            tracker.finish(loadingState)
            return
        }
        val nextVideoId = snapshot.nextVideoId
        val nextEpisode = snapshot.nextEpisode
        if (nextVideoId == null || nextEpisode == null) {
            Log.d(
                "ExtAutoNext",
                "No next episode after S${season}E${episode} for ${request.contentId}"
            )
            tracker.finish(loadingState)
            return
        }
        val nextSeason = snapshot.nextSeason

        // Profile confinement: re-check after the metadata resolve.
        if (tracker.profileManager.activeProfileIndex.value != request.profileIndex) {
            tracker.finish(loadingState)
            return
        }

        val eligible = AddonRepository.isEligible(
            episode,
            request.contentType,
            tracker.lastStreamKey,
            tracker.lastSourceKey,
            tracker.lastAddonKey,
            tracker.loaderState.value != null,
            true,
            true,
            false,
        )
        if (eligible) {
            // The loader is shown only when the eligibility check passes; otherwise loaderState
            // keeps its current value.
            tracker.loaderState.value = loadingState
        }
        Log.d(
            "ExtAutoNext",
            "Next episode resolved: S${nextSeason}E${nextEpisode} videoId=${nextVideoId} " +
                "(from S${season}E${episode}, content=${request.contentId})"
        )
        tracker.lastResolvedAt = System.currentTimeMillis()
        // Stays true from the hand-off until the safety net below clears it.
        tracker.resolving = true
        // Hand the resolved next episode to the activity, which opens its streams.
        val eventJson = AutoNextEvent(
            metaId = request.contentId,
            contentType = request.contentType,
            title = request.title.orEmpty(),
            poster = request.poster,
            backdrop = request.backdrop,
            logo = request.logo,
            episodeTitle = null,
            videoId = nextVideoId,
            season = nextSeason,
            episode = nextEpisode,
            sourceIndex = request.profileId,
            createdAtMs = tracker.autoPlayGuard.clock(),
        )
        tracker.autoPlayGuard.pendingEvent.value = eventJson
        // Safety net: clear the loader after 65s.
        delay(65_000)
        Log.d("ExtAutoNext", "safety-net timeout -> clearing loader")
        tracker.resolving = false
        tracker.loaderState.value = null
    }
}
