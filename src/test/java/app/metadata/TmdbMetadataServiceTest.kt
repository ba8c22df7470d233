/*
 * Exercises TmdbMetadataService against a local server that answers a fixed map of TMDB paths and
 * records every request URI. Any other path gets a 404 with an error body. One test checks which
 * title, rating, artwork, cast order and trailer order are picked from the German replies. It also
 * checks that a repeat call is answered without new requests. The others check recommendation
 * order, that a failing season is skipped, and the query sent for a network rail page.
 */
package app.metadata

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.data.remote.api.TmdbApi
import com.sysalin.tv.domain.model.ContentType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import java.net.InetSocketAddress
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class TmdbMetadataServiceTest {
    /**
     * Synchronized because the server thread appends while the test thread reads size and last.
     */
    private val requests = Collections.synchronizedList(ArrayList<String>())
    /**
     * Keyed by path alone, so query parameters such as language never change the reply. Season 2
     * and every movie path are absent and get 404.
     */
    private val answers = mapOf(
        "/3/tv/1399" to """{"id":1399,"name":"Drachen","overview":"Ein Thron.","status":"Returning Series","first_air_date":"2011-04-17",
            "last_air_date":"2019-05-19","genres":[{"id":1,"name":"Drama"}],"backdrop_path":"/plain.jpg","vote_average":8.4,"episode_run_time":[60]}""",
        "/3/tv/1399/content_ratings" to """{"results":[{"iso_3166_1":"US","rating":"TV-MA"},{"iso_3166_1":"DE","rating":"16"}]}""",
        "/3/tv/1399/aggregate_credits" to """{"cast":[{"id":2,"name":"B","order":1,"roles":[{"character":"Jon","episode_count":60}]},
            {"id":1,"name":"A","order":0,"roles":[{"character":"Young Ned","episode_count":2},{"character":"Ned","episode_count":9}]}]}""",
        "/3/tv/1399/images" to """{"backdrops":[{"file_path":"/text.jpg","iso_639_1":"de","vote_average":9},{"file_path":"/clean.jpg","iso_639_1":null,"vote_average":5}],
            "logos":[{"file_path":"/en.png","iso_639_1":"en"},{"file_path":"/de.png","iso_639_1":"de"}]}""",
        "/3/tv/1399/videos" to """{"results":[{"key":"v1","site":"Vimeo","type":"Trailer"},{"key":"t1","site":"YouTube","type":"Teaser"},
            {"key":"b1","site":"YouTube","type":"Behind the Scenes"},{"key":"e1","site":"YouTube","type":"Trailer","iso_639_1":"en"},
            {"key":"t2","site":"YouTube","type":"Trailer","iso_639_1":"de"}]}""",
        "/3/tv/1399/season/1" to """{"season_number":1,"episodes":[{"episode_number":1,"name":"Winter","overview":" ","still_path":"/s.jpg","runtime":62}]}""",
        "/3/tv/1399/recommendations" to """{"results":[{"id":11,"name":"A","original_language":"en","vote_count":900,"vote_average":9.0},
            {"id":12,"name":"B","original_language":"de","vote_count":10},{"id":13,"name":"C","original_language":"de","vote_count":50,"vote_average":6.0},
            {"id":14,"name":"D","original_language":"de","vote_count":50,"vote_average":7.5}]}""",
        "/3/discover/tv" to """{"page":1,"total_pages":2,"results":[{"id":5,"name":"Show","first_air_date":"2020-01-01"},{"id":6}]}""",
    )
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests.add(exchange.requestURI.toString())
            val answer = answers[exchange.requestURI.path]
            val body = (answer ?: """{"status_message":"not found"}""").toByteArray()
            // The status follows the map lookup, so unknown paths reach the service as HTTP
            // errors, not as odd JSON.
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val service = TmdbMetadataService(
        Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/3/")
            .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TmdbApi::class.java),
    )

    @After
    fun stop() = server.stop(0)

    @Test
    fun enrichmentTakesTheLanguagesRatingArtworkCastAndTrailersAndIsCached() = runBlocking {
        val show = service.fetchEnrichment("tmdb:1399", ContentType.SERIES, "de-DE")!!
        assertEquals("Drachen", show.title)
        // With de-DE, the DE rating "16" is taken over the US entry listed first.
        assertEquals("16", show.ageRating)
        // A returning series shows an open range from its first air year; the 2019 last air date
        // is not used.
        assertEquals("2011–", show.releaseInfo)
        assertEquals(listOf("Drama"), show.genres)
        assertEquals(60, show.runtimeMinutes)
        // The higher-voted /text.jpg is tagged de, so the untagged /clean.jpg is chosen despite
        // its vote of 5.
        assertEquals("https://image.tmdb.org/t/p/w1280/clean.jpg", show.backdrop)
        // The logo follows the asked language, de over en, at size w500.
        assertEquals("https://image.tmdb.org/t/p/w500/de.png", show.logo)
        // Cast follows order, so A (order 0) comes before B although listed second. A's roles are
        // joined with " / ", Ned (9 episodes) before Young Ned (2).
        assertEquals(listOf("A" to "Ned / Young Ned", "B" to "Jon"), show.castMembers.map { it.name to it.character })
        // Trailers, teasers, the rest; the asked language before English.
        assertEquals(listOf("t2", "e1", "t1", "b1"), show.trailers.map { it.ytId })

        val calls = requests.size
        // A bare "1399" instead of "tmdb:1399" must give an equal result with no new request, so
        // both id forms reach the same cached entry.
        assertEquals(show, service.fetchEnrichment("1399", ContentType.SERIES, "de-DE"))
        assertEquals(calls, requests.size)
        // A movie TMDB doesn't know has no enrichment.
        assertEquals(null, service.fetchEnrichment("1399", ContentType.MOVIE, "de-DE"))
    }

    @Test
    fun recommendationsComeInTheAskedLanguageFirstThenByVotes() = runBlocking {
        // SortComparator 11-13: the asked language, then vote count, then vote average, highest first.
        assertEquals(listOf("tmdb:14", "tmdb:13", "tmdb:12", "tmdb:11"), service.getRecommendations("1399", ContentType.SERIES, "de-DE").map { it.id })
    }

    @Test
    fun aFailingSeasonAddsNoEpisodes() = runBlocking {
        // Season 2 returns 404 and adds nothing, and the repeated season 1 gives a single key, so
        // only (1, 1) remains.
        val episodes = service.fetchEpisodeEnrichments("1399", listOf(1, 2, 1), "en-US")
        assertEquals(setOf(1 to 1), episodes.keys)
        val first = episodes.getValue(1 to 1)
        assertEquals("Winter", first.title)
        // An overview of a single space reads as null.
        assertEquals(null, first.overview)
        assertEquals("https://image.tmdb.org/t/p/w500/s.jpg", first.thumbnail)
    }

    @Test
    fun aNetworkRailPageAsksForTheNetworkInItsOrder() = runBlocking {
        // Page 1 of 2 is requested, so hasMore must be true.
        val page = service.fetchEntityRailPage(EntityKind.NETWORK, 49, CatalogCategory.TV, CatalogSource.RECENT, "en-US", 1)
        // The result carrying only id 6 is left out of the items.
        assertEquals(listOf("tmdb:5"), page.items.map { it.id })
        assertEquals("2020", page.items[0].releaseInfo)
        assertTrue(page.hasMore)
        val query = requests.last()
        // The network id goes into with_networks, and RECENT on a TV rail sorts by first air date,
        // newest first.
        assertTrue(query, "with_networks=49" in query && "sort_by=first_air_date.desc" in query)
        assertFalse(query, "with_companies" in query)
    }
}
