/*
 * Pushes watched and playback updates for an account through the sync repository, handing each job
 * to runWithInvalidation together with the sync buckets it touches.
 */
package app.privavia

import app.dispatch.KeyScrollJob
import app.sync.AddonPlaybackCoroutine
import app.tracking.PlayerCommand
import app.tracking.TrackingScrobbleEvent
import app.util2.runWithInvalidation
import app.util2.toExternalIdsOrNull

internal class PrivaViaWatchedSync(
    private val api: AuthorizedHttpClient,
    private val sync: PrivaViaSyncRepository
) {
    suspend fun applyWatchedMatches(scope: AccountScope, contentId: String, season: Int?, episode: Int?) {
        // Loading happens before currentPlayback is read; a null playback state gives an empty
        // list, so nothing runs.
        sync.ensureLoaded()
        sync.currentPlayback()?.playback.orEmpty()
            .filter {
                // An entry matches when its media ids contain contentId. If season or episode is
                // null, every such entry is taken; for example, season 2 with no episode selects
                // entries from all seasons.
                contentId in it.media.ids.allIds() &&
                    (season == null || episode == null || (it.season == season && it.episode == episode))
            }
            .forEach {
                sync.runWithInvalidation(scope, setOf(PrivaViaSyncBucket.PLAYBACK), AddonPlaybackCoroutine(it, this, scope, null, 22))
            }
    }

    suspend fun handlePlaybackUpdate(scope: AccountScope, command: PlayerCommand, event: TrackingScrobbleEvent) {
        // Skip events with a non-finite progress value or without usable ids.
        if (!event.progressPercent.isFinite() || event.media.ids.toExternalIdsOrNull() == null) return
        sync.runWithInvalidation(
            scope,
            setOf(PrivaViaSyncBucket.WATCHED, PrivaViaSyncBucket.PLAYBACK),
            KeyScrollJob(this, event, command, scope, null)
        )
    }
}
