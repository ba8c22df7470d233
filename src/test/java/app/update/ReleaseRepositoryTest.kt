/*
 * Tests ReleaseRepository and UpdateViewModel against a JDK HttpServer on a free local port. Each
 * test fills the routes map with a status and a JSON body per request path. The repository's
 * Retrofit API then reads those responses. The checks cover picking a beta release, stable
 * failures, recording the check time, and ignoring a release equal to the installed version.
 */
package app.update

import app.moshi.MoshiConverterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.data.remote.api.GitHubReleaseApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ReleaseRepositoryTest {
    /**
     * Maps a request path to its status code and body text. Paths missing from the map get 404
     * with "{}".
     */
    private val routes = HashMap<String, Pair<Int, String>>()
    /**
     * Port 0 lets the system pick a free port. The repository's base URL reads it back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val (code, text) = routes[exchange.requestURI.path] ?: (404 to "{}")
            val body = text.toByteArray()
            // Sends the exact body length as the content length, and closes the response stream
            // with use so the exchange completes.
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * KotlinJsonAdapterFactory lets Moshi map the JSON onto Kotlin classes through reflection.
     */
    private val repository = ReleaseRepository(
        Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
            .create(GitHubReleaseApi::class.java)
    )

    @After
    fun stop() = server.stop(0)

    /**
     * Builds one release object. A null apk leaves the assets array empty, and the asset size is
     * always 12.
     */
    private fun release(tag: String, apk: String?, draft: Boolean = false) =
        """{"tag_name":"$tag","name":"Sysalin $tag","body":"notes $tag","draft":$draft,"prerelease":false,
            "assets":[${apk?.let { """{"name":"$it","browser_download_url":"http://host/$it","size":12}""" } ?: ""}]}"""

    @Test
    fun betaTakesTheNewestReleaseWithAnApk() = runBlocking {
        // The draft v1.5.0 and the apk-less v1.4.0-beta.1 drop out. Of v1.2.0 and v1.3.0-rc.2, the
        // higher version is chosen even though it is listed later.
        routes["/repos/ExampleOrg/ExampleApp/releases"] = 200 to "[" + listOf(
            release("v1.2.0", "app-1.2.0.apk"),
            release("v1.5.0", "app-1.5.0.apk", draft = true),
            release("v1.4.0-beta.1", null),
            release("v1.3.0-rc.2", "app-1.3.0.apk"),
        ).joinToString(",") + "]"
        val update = repository.fetchLatestUpdate(ReleaseChannel.BETA).getOrThrow()
        assertEquals("v1.3.0-rc.2", update.tag)
        assertEquals("app-1.3.0.apk", update.assetName)
        assertEquals("http://host/app-1.3.0.apk", update.assetUrl)
        assertEquals(12L, update.assetSizeBytes)
    }

    @Test
    fun stableFailsOnHttpErrorsAndPrereleases() = runBlocking {
        // The stable channel reads only the latest-release path.
        val latest = "/repos/ExampleOrg/ExampleApp/releases/latest"
        routes[latest] = 500 to "{}"
        // A 500 response becomes a failed Result whose message contains the status code.
        assertTrue(repository.fetchLatestUpdate(ReleaseChannel.STABLE).exceptionOrNull()!!.message!!.contains("500"))
        routes[latest] = 200 to release("v2.0.0-beta", "app.apk")
        // The prerelease flag is false here, yet the -beta tag alone makes the stable channel
        // reject the release.
        assertTrue(repository.fetchLatestUpdate(ReleaseChannel.STABLE).exceptionOrNull() is NoCompatibleReleaseException)
        routes[latest] = 200 to release("v2.0.0", "app.apk")
        // The title comes from the release's name field.
        assertEquals("Sysalin v2.0.0", repository.fetchLatestUpdate(ReleaseChannel.STABLE).getOrThrow().title)
    }

    @Test
    fun aCheckRecordsItsTimeEvenWhenItFails() {
        // No release is served, so the check fails; its time is stored all the same, through the first commit's
        // number writer (LongSettingLambda variant 0).
        val context = RuntimeEnvironment.getApplication()
        val keys = ConfigKeys(context)
        val viewModel = UpdateViewModel(context, repository, keys, UpdateDownloader(context, keys, FileDownloader(OkHttpClient())))
        val before = System.currentTimeMillis()
        // No route is registered, so the server answers 404 and the check fails.
        runBlocking { viewModel.checkForUpdate(force = true, userInitiated = true) }
        val stored = runBlocking { keys.dataStore.data.first()[keys.lastCheckKey] }
        // The stored time must fall between the moment before the check and now.
        assertTrue(stored != null && stored in before..System.currentTimeMillis())
    }

    @Test
    fun theInstalledVersionIsNoUpdate() {
        // The latest release carries the version the test treats as installed.
        routes["/repos/ExampleOrg/ExampleApp/releases/latest"] = 200 to release("v1.1.1", "app.apk")
        val context = RuntimeEnvironment.getApplication()
        val keys = ConfigKeys(context)
        val viewModel = UpdateViewModel(context, repository, keys, UpdateDownloader(context, keys, FileDownloader(OkHttpClient())))
        runBlocking { viewModel.checkForUpdate(force = true, userInitiated = true) }
        // A release equal to the installed version leaves no update and clears the availability
        // flag.
        assertNull(viewModel.state.value.update)
        assertFalse(viewModel.state.value.isUpdateAvailable)
    }
}
