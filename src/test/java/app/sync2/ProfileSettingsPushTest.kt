package app.sync2

import app.auth.AuthManager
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
 * active profile's settings goes up as its whole settings blob, a change made before the sign-in included.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsPushTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }

    @After
    fun stop() = backend.stop()

    @Test
    fun aChangedSettingGoesUpWithTheProfilesOtherSettings() {
        context.getSharedPreferences("server_configuration", 0).edit()
            .putString("backend_url", backend.baseUrl).putString("publishable_key", "local-key").commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val graph = ServiceComponent(androidx.appcompat.view.a_2(context))
        val auth = graph.authManagerProvider.get() as AuthManager
        val tmdb = graph.service29.get() as TmdbSettingsDataStore
        graph.service208.get()
        fun pushes() = backend.calls.filter { it.first == "sync_push_profile_settings_blob" }
        runBlocking {
            withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } }
            tmdb.setEnabled(true)
            assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess)
            withTimeout(30_000) { auth.authState.first { it is AuthState.FullAccount } }
            tmdb.setLanguage("fr")
        }
        fun tmdbSettings(call: Pair<String, String>) = Json.parseToJsonElement(call.second).jsonObject["p_settings_json"]!!
            .jsonObject["features"]!!.jsonObject["tmdb_settings"]!!.jsonObject
        fun language(call: Pair<String, String>) = tmdbSettings(call)["tmdb_language"]?.jsonObject?.get("string")?.jsonPrimitive?.content
        waitFor { pushes().any { language(it) == "fr" } }
        val push = pushes().first { language(it) == "fr" }
        assertEquals("1", Json.parseToJsonElement(push.second).jsonObject["p_profile_id"]!!.jsonPrimitive.content)
        assertEquals("true", tmdbSettings(push)["tmdb_enabled"]!!.jsonObject["boolean"]!!.jsonPrimitive.content)
    }
}
