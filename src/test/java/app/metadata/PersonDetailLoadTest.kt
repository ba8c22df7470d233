/*
 * Drives the person lookup of TmdbMetadataService against a local server that answers each person
 * path in two ways. The English reply is sent when the query holds language=en. The other reply
 * has a blank biography, a Directing department, one cast title and one crew title whose title
 * equals its original title. The test checks which fields come from the English reply and how the
 * third argument of getPersonDetail changes whether crew or cast titles lead knownFor.
 */
package app.metadata

import app.moshi.MoshiConverterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.data.remote.api.TmdbApi
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit

/** The person page's language rules: English fills a blank biography and untranslated titles; the department picks cast or crew first. */
class PersonDetailLoadTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val english = "language=en" in exchange.requestURI.query.orEmpty()
            val text = when (exchange.requestURI.path) {
                "/3/person/7" -> if (english) """{"id":7,"name":"Kenji Sato","biography":"A director."}"""
                    else """{"id":7,"name":"Kenji Sato","biography":"","known_for_department":"Directing"}"""
                "/3/person/7/combined_credits" -> if (english) """{"crew":[{"id":2,"media_type":"movie","title":"Valley of Wind"}]}"""
                    else """{"cast":[{"id":1,"media_type":"movie","title":"Le Vent","vote_count":10}],
                        "crew":[{"id":2,"media_type":"movie","title":"風の谷","original_title":"風の谷","job":"Director","vote_count":50}]}"""
                else -> "{}"
            }
            val body = text.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * A real Retrofit and Moshi stack pointed at the server's /3/ base, so request building and
     * JSON parsing run for real.
     */
    private val service = TmdbMetadataService(
        Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/3/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(TmdbApi::class.java),
    )

    @After
    fun stop() = server.stop(0)

    @Test
    fun englishFillsWhatFrenchLacksAndTheDepartmentOrdersTheCredits() = runBlocking {
        // With null as the third argument, the Directing department decides the order, so crew
        // comes first.
        val detail = service.getPersonDetail(7, "fr-fr", null)!!
        // The requested biography is blank, so the English one fills it.
        assertEquals("A director.", detail.biography)
        // A director's crew titles come first, the untranslated one under its English title.
        assertEquals(listOf("Valley of Wind"), detail.knownFor.map { it.name })
        // Asking for the cast first keeps the French cast title.
        assertEquals(listOf("Le Vent"), service.getPersonDetail(7, "fr-FR", false)!!.knownFor.map { it.name })
    }
}
