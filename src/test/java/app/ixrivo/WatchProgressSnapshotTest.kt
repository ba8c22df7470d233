/*
 * Builds a snapshot with two library entries and three paused sessions, applies it to the empty
 * WatchProgressSnapshot and checks which sessions become progress. A session is expected to drop
 * when its film or episode was watched after its pause time. That leaves only the show's episode
 * 3, keyed by the show's TMDB id, its season and its episode.
 */
package app.ixrivo

import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

class WatchProgressSnapshotTest {
    private val watchedFilm = IxrivoMedia(title = "Watched", year = 2020, ids = mapOf("ixrivo" to JsonPrimitive(7), "imdb" to JsonPrimitive("tt0000007")))
    private val show = IxrivoMedia(title = "Show", year = 2021, ids = mapOf("tmdb" to JsonPrimitive(42)))

    @Test
    fun pausedPlaybackBecomesProgressUnlessTheEntryWasWatchedSince() {
        val snapshot = IxrivoSyncSnapshot(
            entries = listOf(
                IxrivoLibraryEntry(mediaType = IxrivoMediaType.MOVIES, status = WatchStatus.COMPLETED, lastWatchedAt = "2024-01-02T00:00:00Z", movie = watchedFilm),
                IxrivoLibraryEntry(
                    status = WatchStatus.WATCHING, show = show,
                    seasons = listOf(IxrivoSeason(1, listOf(IxrivoEpisode(number = 2, watchedAt = "2024-01-05T00:00:00Z")))),
                ),
            ),
            playback = listOf(
                IxrivoPlaybackSession(id = 1, progress = 40.0, pausedAt = "2024-01-01T00:00:00Z", movie = watchedFilm),
                IxrivoPlaybackSession(id = 2, progress = 30.0, pausedAt = "2024-01-04T00:00:00Z", episode = IxrivoPlaybackEpisode(1, 2, "Two"), show = show),
                IxrivoPlaybackSession(id = 3, progress = 25.0, pausedAt = "2024-01-06T00:00:00Z", episode = IxrivoPlaybackEpisode(1, 3, "Three"), show = show),
            ),
        )

        // Session 3 is expected to be the only one left: the film's completion and episode 2's
        // watch come after their pauses, while episode 3 has no watch.
        val state = WatchProgressSnapshot.EMPTY.withSnapshot(snapshot)

        // The film was completed after its pause and episode 2 was watched after its pause.
        assertEquals(listOf("tmdb:42:1:3"), state.progress.map { it.videoId })
        // The session's progress of 25.0 becomes a 25f percentage, and byContent finds the same
        // item under key tmdb:42, season 1, episode 3.
        assertEquals(25f, state.progress.single().progressPercentage)
        assertEquals(state.progress.single(), state.byContent[IxrivoProjectionItemKey("tmdb:42", 1, 3)])
    }
}
