/*
 * Unit-tests the Continue Watching rules on plain objects with no activity. It covers when a
 * sort-mode change empties the row cache, which episodes count as available, when the next release
 * falls, how the comparators order mixed items, and which card image is chosen and blurred. The
 * helpers build summaries and items with most fields left null.
 */
package app.home

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.WatchProgress
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import app.ui2.failedImageUrls
import app.ui2.resolveCardImageUrl
import app.ui2.shouldBlurImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ContinueWatchingRulesTest {
    private fun video(id: String, season: Int?, episode: Int?, released: Instant?, available: Boolean? = null) =
        CwVideoSummary(id, null, released?.toString(), null, season, episode, null, available, null)

    private fun show(vararg videos: CwVideoSummary) =
        CwMetaSummary("tt1", "Show", null, null, null, null, emptyList(), null, null, null, null, arrayListOf(*videos))

    @Test
    fun sortModeChangeClearsTheRowCachesOnlyAfterTheFirstEmission() = runBlocking {
        val vm = HomeViewModel()
        // The flag starts true; the first emission only records the mode, and the second one also
        // clears rowCache.
        val collector = SortModeCollector(Ref.BooleanRef().apply { element = true }, vm)
        vm.rowCache["k"] = CatalogRow("a", "a", "u", "c", "c", ContentType.MOVIE)

        collector.emit(ContinueWatchingSortMode.SPLIT_UPCOMING)
        assertEquals(ContinueWatchingSortMode.SPLIT_UPCOMING, vm.sortMode)
        assertEquals(1, vm.rowCache.size)

        collector.emit(ContinueWatchingSortMode.STREAMING_STYLE)
        assertEquals(ContinueWatchingSortMode.STREAMING_STYLE, vm.sortMode)
        assertTrue(vm.rowCache.isEmpty())
    }

    @Test
    fun availableVideosLeaveOutUnairedSeasonsUnavailableEpisodesAndSpecials() {
        val past = Instant.now().minus(30, ChronoUnit.DAYS)
        val future = Instant.now().plus(30, ChronoUnit.DAYS)
        // Only s1e1 is kept. s1e2 is marked unavailable, s1e3 has not aired, and s0e1 is in season
        // 0. Season 2 is dropped whole, s2e2 included despite its past date, because its first
        // episode is still to come.
        val meta = show(
            video("s1e1", 1, 1, past),
            video("s1e2", 1, 2, past, available = false),
            video("s1e3", 1, 3, future),
            video("s0e1", 0, 1, past),
            video("s2e1", 2, 1, future),
            video("s2e2", 2, 2, past),
        )
        assertEquals(listOf("s1e1"), meta.getAvailableVideos().map { it.id })
    }

    @Test
    fun nextReleaseIsTheEarliestOfAFutureEpisodeAndAWeekBeforeANewSeason() {
        val inTwoDays = Instant.now().plus(2, ChronoUnit.DAYS)
        val aired = Instant.now().minus(60, ChronoUnit.DAYS)
        assertEquals(
            inTwoDays.toEpochMilli(),
            CwMetaSummary.nextReleaseTime(show(video("e1", 1, 1, aired), video("e5", 1, 5, inTwoDays)))
        )

        val seasonIn30Days = Instant.now().plus(30, ChronoUnit.DAYS)
        // A new season 30 days out gives a notice about 23 days out, a week before its first
        // episode.
        val notice = CwMetaSummary.nextReleaseTime(show(video("s2e1", 2, 1, seasonIn30Days)))!!
        val expected = seasonIn30Days.minus(7, ChronoUnit.DAYS).toEpochMilli()
        // The window runs from two days before to one day after that expected time, rather than
        // matching it exactly.
        assertTrue(notice in expected - 2 * 86_400_000L..expected + 86_400_000L)

        // A single episode aired three days ago, with nothing upcoming, gives no next release.
        assertNull(CwMetaSummary.nextReleaseTime(show(video("old", 1, 1, Instant.now().minus(3, ChronoUnit.DAYS)))))
    }

    private fun inProgress(id: String, lastWatched: Long) =
        InProgressItem(WatchProgress(id, "movie", id, videoId = id, position = 1, duration = 10, lastWatched = lastWatched), null, null, null, emptyList(), null)

    private fun nextUp(id: String, lastWatched: Long, sortTimestamp: Long, alert: Boolean) = NextUpEntry(
        NextUpInfo(
            id, "series", id, null, null, null, "$id:1:2", 1, 2, null, thumbnail = null, lastWatched = lastWatched,
            sortTimestamp = sortTimestamp, isReleaseAlert = alert, seedSeason = null, seedEpisode = null
        )
    )

    @Test
    fun rowOrderIsNewestFirstAndOnlyTheShuffleOrderDatesNextUpByItsLastWatchUnlessAReleaseAlert() {
        val a = inProgress("a", 300)
        val b = nextUp("b", lastWatched = 100, sortTimestamp = 400, alert = false)
        val c = nextUp("c", lastWatched = 50, sortTimestamp = 200, alert = true)
        val items = listOf<ContinueWatchingItem>(a, b, c)

        // Here next-up items are dated by sortTimestamp: b at 400, a at 300, c at 200, newest
        // first.
        assertEquals(listOf(b, a, c), items.sortedWith(ProgressSortComparator(6)))
        // Here b falls back to its lastWatched of 100, while c, a release alert, keeps its
        // sortTimestamp of 200, giving a 300, c 200, b 100.
        assertEquals(listOf(a, c, b), items.sortedWith(ShuffleComparator(2)))
        // Given strings, the expected order is plain ascending text: tt1 and tt2 before x.
        assertEquals(listOf("tt1", "tt2", "x"), listOf("x", "tt1", "tt2").sortedWith(ShuffleComparator(1)))
    }

    @Test
    fun cardImagesFollowTheLayoutSkipFailedUrlsAndOnlyAShownThumbnailIsBlurred() {
        val progress = WatchProgress("tt1", "series", "Show", poster = "p.jpg", backdrop = "b.jpg", videoId = "tt1:1:2",
            season = 1, episode = 2, position = 60_000, duration = 2_400_000)
        val item = InProgressItem(progress, null, "thumb.jpg", null, emptyList(), null, customLandscapePoster = "wide.jpg")
        // Poster layouts: thumbnail (when enabled), poster, backdrop; landscape ones start from the entry's own image.
        assertEquals("p.jpg", resolveCardImageUrl(item, false, true))
        assertEquals("thumb.jpg", resolveCardImageUrl(item, true, true))
        assertEquals("wide.jpg", resolveCardImageUrl(item, false, false))
        assertEquals("thumb.jpg", resolveCardImageUrl(item, true, false))
        // A thumbnail is blurred only when both settings are on and it is the image shown.
        assertTrue(shouldBlurImage(item, true, true, false))
        assertFalse(shouldBlurImage(item, false, true, false))
        failedImageUrls.add("thumb.jpg")
        try {
            // Once the thumbnail URL is marked failed, the landscape layout falls back to the
            // custom landscape image, and the blur stops because the thumbnail is no longer shown.
            assertEquals("wide.jpg", resolveCardImageUrl(item, true, false))
            assertFalse(shouldBlurImage(item, true, true, false))
        } finally {
            // failedImageUrls is a shared top-level set, so the entry is removed in finally to
            // keep other tests unaffected.
            failedImageUrls.remove("thumb.jpg")
        }
        // A next-up episode not aired yet tries its thumbnail last.
        val info = NextUpInfo("tt1", "series", "Show", "p.jpg", "b.jpg", null, "tt1:1:3", 1, 3, null, thumbnail = "t3.jpg",
            hasAired = false, lastWatched = 0L, sortTimestamp = 0L, seedSeason = 1, seedEpisode = 2)
        // With no custom landscape image and the episode not yet aired, the backdrop wins over the
        // thumbnail even with thumbnails enabled.
        assertEquals("b.jpg", resolveCardImageUrl(NextUpEntry(info), true, false))
    }
}
