/*
 * Decodes and encodes hand-written JSON with the Ixrivo data classes. It checks that snake_case
 * keys land in their fields and that encoding writes them back the same way. The first test also
 * pins the serial names that several classes declare under another package, and reads the PrivaVia
 * token and activities classes. The second checks that a TVDB id held as text goes out as a JSON
 * number in the watchlist body.
 */
package app.ixrivo

import app.tracking.MediaType2
import app.tracking.TrackingExternalIds
import app.tracking.TrackingMediaReference
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

/** The tracker's JSON keys are snake_case; the classes decode and encode them as the API sends them. */
class IxrivoWireFormatTest {
    @Test
    fun snakeCaseKeysReachTheirFields() {
        val json = Json { ignoreUnknownKeys = true }
        // rated_at and removed_from_list are read back through getter methods.
        val domain = json.decodeFromString(IxrivoActivityDomain.serializer(), """{"all":"a","rated_at":"r","removed_from_list":"x"}""")
        assertEquals("r", domain.getRatedAt())
        assertEquals("x", domain.getRemovedFromList())
        // Decoded with the IxrivoActivitiesSerializer object; movies is absent from the input and
        // is expected to decode to a default IxrivoActivityDomain.
        val activities = json.decodeFromString(IxrivoActivitiesSerializer, """{"tv_shows":{"rated_at":"t"},"settings":{"all":"s"}}""")
        assertEquals("t", activities.tvShows.getRatedAt())
        assertEquals("s", activities.settings.all)
        assertEquals(IxrivoActivityDomain(), activities.movies)
        val episode = IxrivoPlaybackEpisode(1, 2, "Pilot", 3, 4)
        // Round trip: the fourth constructor argument, 3, is written under tvdb_season, and the
        // text decodes back to an equal value.
        val text = json.encodeToString(IxrivoPlaybackEpisode.serializer(), episode)
        assertEquals(true, text.contains("\"tvdb_season\":3"))
        assertEquals(episode, json.decodeFromString(IxrivoPlaybackEpisode.serializer(), text))
        val season = json.decodeFromString(IxrivoSeason.serializer(), """{"number":1,"episodes":[{"number":2,"watched_at":"w","ids":{"tvdb_id":7}}]}""")
        // The nested episode reads watched_at and ids.tvdb_id, and the missing third field comes
        // out null.
        assertEquals(IxrivoSeason(1, listOf(IxrivoEpisode(2, "w", null, IxrivoEpisodeIds(7)))), season)
        // The serial name carries a package that differs from this test's package.
        assertEquals("com.sysalin.tv.data.ixrivo.IxrivoSeason", IxrivoSeason.serializer().descriptor.serialName)
        val media = json.decodeFromString(IxrivoMedia.serializer(), """{"title":"T","ids":{"ixrivo":5,"slug":"t"}}""")
        // ids is a map of JSON elements, so an extra id such as slug is kept.
        assertEquals("t", media.ids["slug"]?.jsonPrimitive?.content)
        assertEquals("com.sysalin.tv.data.ixrivo.IxrivoMedia", IxrivoMedia.serializer().descriptor.serialName)
        // The default Json leaves out fields at their default values, so only number is written.
        assertEquals("""{"number":2}""", json.encodeToString(IxrivoEpisode.serializer(), IxrivoEpisode(2)))
        val detail = json.decodeFromString(IxrivoDetailDto.serializer(), """{"users_recommendations":[{"to":"t","title":"A"}]}""")
        assertEquals(IxrivoDetailDto(null, listOf(IxrivoListItemDto("t", "A"))), detail)
        assertEquals("com.sysalin.tv.data.ixrivo.IxrivoDetailDto", IxrivoDetailDto.serializer().descriptor.serialName)
        val history = json.decodeFromString(IxrivoHistoryItemDto.serializer(), """{"watched_at":"w","use_tvdb_anime_seasons":true,"seasons":[]}""")
        assertEquals("w", history.watchedAt)
        assertEquals(true, history.useTvdbAnimeSeasons)
        assertEquals(listOf(IxrivoSeasonMutationDto(1, listOf(IxrivoEpisodeDto(2)))), json.decodeFromString(IxrivoHistoryItemDto.serializer(), """{"seasons":[{"number":1,"episodes":[{"number":2}]}]}""").seasons)
        val snapshot = json.decodeFromString(IxrivoSyncSnapshot.serializer(), """{"isInitialized":true,"entries":[{"movie":{"title":"F"}}]}""")
        // A snapshot without schemaVersion decodes with version 1.
        assertEquals(listOf(1, "F"), listOf(snapshot.schemaVersion, snapshot.entries.single().movie?.title))
        assertEquals("com.sysalin.tv.data.ixrivo.IxrivoSyncSnapshot", IxrivoSyncSnapshot.serializer().descriptor.serialName)
        // Reaches the history item's serial name through the request's first element and then that
        // list's element.
        assertEquals("com.sysalin.tv.data.ixrivo.IxrivoHistoryItemDto", IxrivoHistoryMutationRequestDto.serializer().descriptor.getElementDescriptor(0).getElementDescriptor(0).serialName)
        val token = json.decodeFromString(app.privavia.PrivaViaTokenResponse.serializer(), """{"access_token":"a","refresh_token":"r","expires_in":60}""")
        assertEquals("a", token.accessToken)
        assertEquals(60L, token.expiresIn)
        val activities2 = json.decodeFromString(app.privavia.PrivaViaActivities.serializer(), """{"values":{"watched_at":"w"},"serverTime":"t"}""")
        // The "values" object is expected to be read into the timestamps map.
        assertEquals("w", activities2.timestamps["watched_at"])
    }

    /** A numeric TVDB id goes out as a number. */
    @Test
    fun aNumericTvdbIdIsSentAsANumber() {
        // The TVDB id is held as the string "81189".
        val show = TrackingMediaReference(MediaType2.SHOW, "Show", null, TrackingExternalIds(tvdb = "81189"), null)
        assertEquals(true, serializeWatchlist(listOf(show), Json).contains("\"tvdb\":81189"))
    }
}
