/*
 * Checks that integration keys are stored only after the service accepts them, using in-memory
 * fakes of the PrivaVia and Anime-Skip APIs. PrivaViaViewModel reports a refusal through its
 * events flow and calls its callback on acceptance; AnimeSkipViewModel reports through its error
 * state. After each submission the test reads the settings stores, which share one ProfileManager.
 */
package app.settings

import android.os.Looper
import app.credentials.CredentialStores
import com.sysalin.tv.data.local.AnimeSkipSettingsStore
import com.sysalin.tv.data.remote.api.AnimeSkipApi
import com.sysalin.tv.data.remote.api.AnimeSkipData
import com.sysalin.tv.data.remote.api.AnimeSkipRequest
import com.sysalin.tv.data.remote.api.AnimeSkipResponse
import org.robolectric.Shadows.shadowOf
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.data.local.PrivaViaSettingsDataStore
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.remote.api.PrivaViaApi
import com.sysalin.tv.data.remote.dto.privavia.PrivaViaMediaRequestDto
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response

/** An integration's key is kept only once its service accepts it. */
@RunWith(RobolectricTestRunner::class)
class IntegrationKeyChecksTest {
    private val context = RuntimeEnvironment.getApplication()
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }
    private val profiles = ProfileManager(ProfileDataStore(context), PreferencesStore(context), CredentialStores.create(noop, noop, noop), context)
    private val store = PrivaViaSettingsDataStore(PreferencesStore(context), profiles)

    /** The service accepts only "good-key". */
    private val api = object : PrivaViaApi {
        // Any key other than "good-key" gets a 401 with an empty body.
        override suspend fun getUser(apiKey: String): Response<Unit> =
            if (apiKey == "good-key") Response.success(Unit) else Response.error(401, "".toResponseBody())
        // The other endpoints throw if called, so a key check that used them would fail the test.
        override suspend fun getMedia(provider: String, mediaType: String, mediaId: String, apiKey: String, appendToResponse: String) = error("not asked")
        override suspend fun getMediaBatch(provider: String, mediaType: String, apiKey: String, body: PrivaViaMediaRequestDto) = error("not asked")
    }

    @Test
    fun aRefusedKeyIsNotKeptAndSaysSoAnAcceptedOneIsKept() = runBlocking {
        val viewModel = PrivaViaViewModel(store, api)
        // Starting undispatched subscribes to events before submitValue runs, so the refusal event
        // cannot be emitted before anyone collects it.
        val refused = async(start = CoroutineStart.UNDISPATCHED) { viewModel.events.first() }
        var saved = false
        viewModel.submitValue("bad-key") { saved = true }
        // Waiting for the event means the check has finished before the stored key is read.
        refused.await()
        // No stored key reads as the empty string.
        assertEquals("", store.settings.first().apiKey)
        viewModel.submitValue("good-key") { saved = true }
        assertTrue(saved)
        assertEquals("good-key", store.settings.first().apiKey)
    }

    @Test
    fun anAnimeSkipClientIdIsKeptOnlyWhenTheApiAnswersWithData() {
        val skipStore = AnimeSkipSettingsStore(PreferencesStore(context), profiles)
        // The API answers the check query with data for "good-id" only.
        val skipApi = object : AnimeSkipApi {
            // Both answers are HTTP successes; only the data field differs, so acceptance depends
            // on the body, not the status.
            override suspend fun query(clientId: String, body: AnimeSkipRequest): Response<AnimeSkipResponse> =
                Response.success(AnimeSkipResponse(if (clientId == "good-id") AnimeSkipData(emptyList()) else null))
        }
        val viewModel = AnimeSkipViewModel(skipStore, skipApi)
        // The local waitFor idles the main looper every 10 ms so work posted there runs, and gives
        // up with "timed out" after 30 seconds.
        fun waitFor(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 30_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        viewModel.submitApiKey("bad-id") {}
        waitFor { viewModel.error.value }
        // takeIf turns an empty string into null, so either no key or an empty one passes.
        assertEquals(null, runBlocking { skipStore.getAnimeSkipApiKey().first() }?.takeIf { it.isNotEmpty() })
        viewModel.submitApiKey("good-id") {}
        // The accepted id is stored as given.
        waitFor { runBlocking { skipStore.getAnimeSkipApiKey().first() } == "good-id" }
    }
}
