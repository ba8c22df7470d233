/*
 * Feeds WatchSnapshotMapper.buildResult one hand-built snapshot of a single show and checks which
 * paused episodes it keeps as in progress.
 */
package app.privavia

import org.junit.Assert.assertEquals
import org.junit.Test

/** What leaves a PrivaVia snapshot's titles in progress: a dropped season, 80 %, a watch after the pause. */
class WatchSnapshotMapperTest {
    private val show = PrivaViaMedia(ContentIds(tmdb = 55), title = "Show")

    /**
     * Every pause uses the same playback id 1 and the same show, so only season, episode, progress
     * and time vary.
     */
    private fun paused(season: Int, episode: Int, progress: Float, at: String) =
        PrivaViaPlayback(id = 1, type = MediaType2.EPISODE, media = show, progressPercent = progress, pausedAt = at, seasonNumber = season, episodeNumber = episode)

    @Test
    fun droppedFinishedAndLaterWatchedEpisodesLeaveTheTitlesInProgress() {
        val snapshot = PrivaViaSyncSnapshot(
            accountId = 1,
            watched = listOf(PrivaViaWatchedRecord(MediaType2.EPISODE, show, "2026-01-03T00:00:00Z", season = 1, episode = 2)),
            playback = listOf(
                paused(1, 1, 40f, "2026-01-02T00:00:00Z"),
                // The newest pause of an episode is the one kept.
                paused(1, 1, 50f, "2026-01-04T00:00:00Z"),
                paused(1, 2, 40f, "2026-01-02T00:00:00Z"),
                paused(1, 3, 80f, "2026-01-02T00:00:00Z"),
                paused(2, 1, 40f, "2026-01-02T00:00:00Z"),
            ),
            dropped = listOf(PrivaViaDroppedRecord(ContentIds(tmdb = 55), season = 2)),
        )
        val progress = WatchSnapshotMapper.buildResult(snapshot).inProgress
        // Of the five pauses, only 1x1 stays, at its newer 50. 1x2 was watched on 01-03, after its
        // 01-02 pause; 1x3 stands at 80; season 2 is dropped.
        assertEquals(listOf("tmdb:55:1:1" to 50f), progress.map { it.videoId to it.progressPercent })
    }
}
