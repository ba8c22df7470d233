/*
 * Checks the identity rules of TrackingMediaReference and TrackingExternalIds. A key is the media
 * type followed by the first usable id in precedence order; a blank IMDb id counts as missing.
 * With no ids, the key is the trimmed, lowercased title with the year, 0 when absent. A blank
 * title gives no name identity. Only a show with no episode counts as unresolved. fillMissingFrom
 * keeps the receiver's own ids and fills only the missing ones.
 */
package app.tracking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TrackingMediaReferenceTest {
    /**
     * Builds a reference with no episode, so each test varies only the kind, ids, title and year.
     */
    private fun ref(kind: MediaType2, ids: TrackingExternalIds, title: String? = null, year: Int? = null) =
        TrackingMediaReference(kind, title, year, ids, episode = null)

    @Test
    fun keysFollowTheIdPrecedenceThenTheTitle() {
        assertEquals("movie:tmdb:603", ref(MediaType2.MOVIE, TrackingExternalIds(tmdb = 603)).key)
        assertEquals("show:ixrivo:7", ref(MediaType2.SHOW, TrackingExternalIds(imdb = "tt1", ixrivo = 7)).key)
        // A blank imdb id is skipped.
        assertEquals("movie:trakt:9", ref(MediaType2.MOVIE, TrackingExternalIds(imdb = " ", trakt = 9)).key)
        assertEquals("anime:title:dune:0", ref(MediaType2.ANIME, TrackingExternalIds(), title = " Dune ").key)
        assertFalse(ref(MediaType2.MOVIE, TrackingExternalIds(), title = " ").hasNameIdentity)
    }

    @Test
    fun onlyShowsWithoutAnEpisodeAreUnresolved() {
        assertTrue(TrackingHistoryItem(ref(MediaType2.SHOW, TrackingExternalIds(tmdb = 1)), null).isUnresolved)
        assertFalse(TrackingHistoryItem(ref(MediaType2.MOVIE, TrackingExternalIds(tmdb = 1)), null).isUnresolved)
    }

    @Test
    fun mergedIdsKeepTheirOwnValues() {
        val merged = TrackingExternalIds(tmdb = 5).fillMissingFrom(TrackingExternalIds(imdb = "tt2", tmdb = 9))
        assertEquals(5L, merged.tmdbId)
        assertEquals("tt2", merged.imdbId)
    }
}
