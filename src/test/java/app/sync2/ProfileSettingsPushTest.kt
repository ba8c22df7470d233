package app.sync2

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.auth.AuthManager
import app.profile.ProfileManager
import com.sysalin.tv.data.local.PreferencesStore
import app.di.ServiceComponent
import backend.LocalBackend
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor

/**
 * The profile settings push (the app's graph, against the local backend): once an account is signed in, a change of the
 * active profile's settings goes up as its whole settings blob, a change made before the sign-in included; settings
 * the backend wrote onto the device do not go back up.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsPushTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }

    @After
    fun stop() = backend.stop()

    private val graph = run {
        context.getSharedPreferences("server_configuration", 0).edit()
            .putString("backend_url", backend.baseUrl).putString("publishable_key", "local-key").commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ServiceComponent(androidx.appcompat.view.a_2(context))
    }
    private val auth = graph.authManagerProvider.get() as AuthManager
    private val tmdb = graph.service29.get() as TmdbSettingsDataStore
    private val repository = graph.service208.get() as ProfileRepository

    private fun pushes() = backend.calls.filter { it.first == "sync_push_profile_settings_blob" }
    private fun params(call: Pair<String, String>) = Json.parseToJsonElement(call.second).jsonObject
    private fun tmdbSettings(call: Pair<String, String>) =
        params(call)["p_settings_json"]!!.jsonObject["features"]!!.jsonObject["tmdb_settings"]!!.jsonObject
    private fun enabled(call: Pair<String, String>) = tmdbSettings(call)["tmdb_enabled"]?.jsonObject?.get("boolean")?.jsonPrimitive?.content

    @Test
    fun aChangedSettingGoesUpWithTheProfilesOtherSettings() {
        runBlocking {
            withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } }
            tmdb.setEnabled(true)
            assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess)
            withTimeout(30_000) { auth.authState.first { it is AuthState.FullAccount } }
            tmdb.setLanguage("fr")
        }
        fun language(call: Pair<String, String>) = tmdbSettings(call)["tmdb_language"]?.jsonObject?.get("string")?.jsonPrimitive?.content
        waitFor { pushes().any { language(it) == "fr" } }
        val push = pushes().first { language(it) == "fr" }
        assertEquals("1", params(push)["p_profile_id"]!!.jsonPrimitive.content)
        assertEquals("true", enabled(push))
    }

    @Test
    fun settingsCopiedFromTheBackendOntoTheActiveProfileAreNotPushedBack() {
        val profiles = graph.profileManagerProvider.get() as ProfileManager
        val stores = graph.service24.get() as PreferencesStore
        runBlocking {
            withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } }
            assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess)
            withTimeout(30_000) { auth.authState.first { it is AuthState.FullAccount } }
            val guest = profiles.addProfile("Guest", "#00FF00", "")!!
            stores.dataStoreFor(guest.id, TmdbSettingsDataStore.STORE_NAME).edit { it[stringPreferencesKey("tmdb_language")] = "de" }
            assertTrue(repository.copyProfileSetup(guest.id, 1, false).isSuccess)
            // Past the push's 1.5 s quiet period, then a change of the device's own.
            Thread.sleep(2_500)
            tmdb.setEnabled(true)
        }
        fun activePushes() = pushes().filter { params(it)["p_profile_id"]!!.jsonPrimitive.content == "1" }
        waitFor { activePushes().isNotEmpty() }
        assertEquals(listOf("true"), activePushes().map { enabled(it) })
    }
}
