package app.settings

import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.data.local.ListLocalStore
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

/** The ratings API key is kept only once the ratings service accepts it. */
@RunWith(RobolectricTestRunner::class)
class PrivaViaKeyCheckTest {
    private val context = RuntimeEnvironment.getApplication()
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }
    private val store = ListLocalStore(PreferencesStore(context), ProfileManager(ProfileDataStore(context), PreferencesStore(context), CredentialStores.create(noop, noop, noop), context))

    /** The service accepts only "good-key". */
    private val api = object : PrivaViaApi {
        override suspend fun getUser(apiKey: String): Response<Unit> =
            if (apiKey == "good-key") Response.success(Unit) else Response.error(401, "".toResponseBody())
        override suspend fun getMedia(provider: String, mediaType: String, mediaId: String, apiKey: String, appendToResponse: String) = error("not asked")
        override suspend fun getMediaBatch(provider: String, mediaType: String, apiKey: String, body: PrivaViaMediaRequestDto) = error("not asked")
    }

    @Test
    fun aRefusedKeyIsNotKeptAndSaysSoAnAcceptedOneIsKept() = runBlocking {
        val viewModel = PrivaViaViewModel(store, api)
        val refused = async(start = CoroutineStart.UNDISPATCHED) { viewModel.events.first() }
        var saved = false
        viewModel.submitValue("bad-key") { saved = true }
        refused.await()
        assertEquals("", store.settings.first().apiKey)
        viewModel.submitValue("good-key") { saved = true }
        assertTrue(saved)
        assertEquals("good-key", store.settings.first().apiKey)
    }
}
