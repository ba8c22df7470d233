/*
 * Tests SubtitleRepository over a MockWebServer, building its dependencies by hand and not taking
 * them from the app graph. One test checks how the request path is encoded and how subtitle
 * entries are mapped; the other checks the movie path and that a server error yields an empty
 * list.
 */
package app.sync

import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.squareup.moshi.Moshi
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import okhttp3.OkHttpClient
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.model.Addon
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import app.moshi.MoshiConverterFactory

@RunWith(RobolectricTestRunner::class)
class SubtitleRepositoryTest {
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()
        .create(AddonApi::class.java)
    private val context = RuntimeEnvironment.getApplication()
    /**
     * An AuthProvider that does nothing when a profile is removed, passed for each of the three
     * credential stores.
     */
    private val noop = object : AuthProvider { override suspend fun onProfileRemoved(profileId: Int) {} }
    private val preferencesStore = PreferencesStore(context)
    private val profiles = ProfileManager(ProfileDataStore(context), preferencesStore, CredentialStores.create(noop, noop, noop), context)
    private val repository = SubtitleRepository(context, api, AddonRepositoryImpl(preferencesStore, profiles, OkHttpClient()))
    /**
     * The addon's base URL sits under /subs, and its name and logo are expected on every mapped
     * subtitle.
     */
    private val addon = Addon(id = "org.subs", name = "Subs", baseUrl = server.url("/subs").toString(), logo = "logo.png")

    @After
    fun stop() = server.shutdown()

    @Test
    fun fetchesAndMapsAnAddonsSubtitles() = runBlocking {
        // The second entry has no id and names its language under "language"; the third has a
        // blank URL.
        server.enqueue(MockResponse().setBody(
            """{"subtitles":[{"id":"a","url":"https://x/a.srt","lang":"eng"},
               {"url":"https://x/b.srt","language":"fre","headers":{"Referer":"r"}},
               {"id":"c","url":" ","lang":"ger"}]}"""
        ))
        // The type is passed capitalized and a video id is given, along with hash, size and
        // filename extras.
        val subtitles = repository.fetchSubtitles(addon, "Series", "tt1", "tt1:2:3", "abc", 42L, "My File.mkv")

        // The type is lowercased and the video id is used with its colons percent-encoded. The
        // extras follow as one key=value segment joined by &, with the filename's space encoded as
        // %20, and .json is appended.
        assertEquals(
            "/subs/subtitles/series/tt1%3A2%3A3/videoHash=abc&videoSize=42&filename=My%20File.mkv.json",
            server.takeRequest().path
        )
        // The blank-URL entry is dropped, and the entry without an id gets its language, a dash
        // and the hash code of its URL.
        assertEquals(listOf("a", "fre-${"https://x/b.srt".hashCode()}"), subtitles.map { it.id })
        assertEquals(listOf("eng", "fre"), subtitles.map { it.lang })
        assertEquals(mapOf("Referer" to "r"), subtitles[1].headers)
        assertEquals("Subs", subtitles[0].addonName)
        assertEquals("logo.png", subtitles[0].addonLogo)
    }

    @Test
    fun aMovieUsesTheDefaultIdAndAFailedAddonGivesNone() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(500))
        // With no video id the meta id is used, no extras segment is added, and the 500 reply
        // gives an empty list, not an exception.
        assertTrue(repository.fetchSubtitles(addon, "movie", "tt9", null, null, null, null).isEmpty())
        assertEquals("/subs/subtitles/movie/tt9.json", server.takeRequest().path)
    }
}
