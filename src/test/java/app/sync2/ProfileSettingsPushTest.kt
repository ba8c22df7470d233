/*
 * Drives the app's full graph against a local backend and checks, through the RPC calls that
 * backend records, when the active profile's settings blob is pushed. The lazy graph stores the
 * backend address before MainActivity and the ServiceComponent start, and auth, tmdb and
 * repository each take their service from that one graph, so whichever is touched first builds it.
 * Each test calls signIn, which first reads repository (starting the push) and only signs in once
 * the state is SignedOut. Pushes are read back from backend.calls as pairs of RPC name and JSON
 * params, and the private helpers pick those params apart.
 */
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
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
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
import testutil.forgetBackendSession
import testutil.waitFor

/**
 * The profile settings push (the app's graph, against the local backend): once an account is signed in, a change of the
 * active profile's settings goes up as its whole settings blob, a change made before the sign-in included; settings
 * the backend wrote onto the device do not go back up.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsPushTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Started as the test object is built, with one account, so each test gets its own backend;
     * stop shuts it after the test.
     */
    private val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }

    @After
    fun stop() = backend.stop()

    /**
     * The order matters: the stored session for this backend is dropped and server_configuration
     * names it, with the key local-key, before MainActivity starts and the ServiceComponent is
     * built from the application context.
     */
    private val graph by lazy {
        forgetBackendSession(backend.baseUrl)
        context.getSharedPreferences("server_configuration", 0).edit()
            .putString("backend_url", backend.baseUrl).putString("publishable_key", "local-key").commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ServiceComponent(androidx.appcompat.view.a_2(context))
    }
    private val auth by lazy { graph.authManagerProvider.get() as AuthManager }
    /**
     * service29 and service208 are used only through the casts shown here; setting a value through
     * tmdb changes profile 1's settings, as the pushes checked below show.
     */
    private val tmdb by lazy { graph.service29.get() as TmdbSettingsDataStore }
    private val repository by lazy { graph.service208.get() as ProfileRepository }

    /**
     * Only the settings blob pushes are kept, in the order backend.calls lists them.
     */
    private fun pushes() = backend.calls.filter { it.first == "sync_push_profile_settings_blob" }
    private fun params(call: Pair<String, String>) = Json.parseToJsonElement(call.second).jsonObject
    /**
     * Digs p_settings_json.features.tmdb_settings out of a push; each setting there is an object
     * keyed by its type, e.g. tmdb_enabled as {"boolean": true}, which enabled reads back as the
     * string "true", or null when the setting is absent.
     */
    private fun tmdbSettings(call: Pair<String, String>) =
        params(call)["p_settings_json"]!!.jsonObject["features"]!!.jsonObject["tmdb_settings"]!!.jsonObject
    private fun enabled(call: Pair<String, String>) = tmdbSettings(call)["tmdb_enabled"]?.jsonObject?.get("boolean")?.jsonPrimitive?.content

    /** Signs in once the push has started (with [repository]) and the account is known signed out. */
    private fun signIn() = runBlocking {
        // Reading the lazy repository builds the graph and starts the push before any sign-in
        // happens.
        repository
        // signIn is called only once the auth state has settled on SignedOut, and the test then
        // waits for FullAccount; each wait gives up after 30 s.
        withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } }
        assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess)
        withTimeout(30_000) { auth.authState.first { it is AuthState.FullAccount } }
    }

    @Test
    fun aChangedSettingGoesUpWithTheProfilesOtherSettings() {
        // Set while signed out; the push after sign-in must still carry it, since a push sends the
        // whole blob.
        runBlocking { tmdb.setEnabled(true) }
        signIn()
        runBlocking { tmdb.setLanguage("fr") }
        // Reads tmdb_language's "string" entry, or null when the blob has none.
        fun language(call: Pair<String, String>) = tmdbSettings(call)["tmdb_language"]?.jsonObject?.get("string")?.jsonPrimitive?.content
        // Earlier pushes need not hold the new language, so the test waits for one that has fr and
        // checks that one.
        waitFor { pushes().any { language(it) == "fr" } }
        val push = pushes().first { language(it) == "fr" }
        // Profile 1 is the active profile here, and the flag set before sign-in rides along in the
        // same blob as the language.
        assertEquals("1", params(push)["p_profile_id"]!!.jsonPrimitive.content)
        assertEquals("true", enabled(push))
    }

    @Test
    fun settingsCopiedFromTheBackendOntoTheActiveProfileAreNotPushedBack() {
        val profiles = graph.profileManagerProvider.get() as ProfileManager
        val stores = graph.service24.get() as PreferencesStore
        signIn()
        runBlocking {
            // The guest's own TMDB store is set to de directly through PreferencesStore, then
            // copied onto profile 1 without credentials, so profile 1's settings change by the
            // copy rather than by a local setting.
            val guest = profiles.addProfile("Guest", "#00FF00", "")!!
            stores.dataStoreFor(guest.id, TmdbSettingsDataStore.STORE_NAME).edit { it[stringPreferencesKey("tmdb_language")] = "de" }
            assertTrue(repository.copyProfileSetup(guest.id, 1, false).isSuccess)
            // The copy's signature matches the one app.sync2.CombinedFlow joins, so it is not pushed.
            // Past the push's 1.5 s quiet period, then a change of the device's own.
            Thread.sleep(2_500)
            // The only change the device makes itself, well after the copy's writes.
            tmdb.setEnabled(true)
        }
        fun activePushes() = pushes().filter { params(it)["p_profile_id"]!!.jsonPrimitive.content == "1" }
        waitFor { activePushes().isNotEmpty() }
        // Exactly one push for profile 1, and it carries tmdb_enabled true: the copy's writes
        // produced no push of their own.
        assertEquals(listOf("true"), activePushes().map { enabled(it) })
    }

    @Test
    fun aChangeAfterAStoreWasFoundUnreadablePullsTheBackendsSettingsInstead() {
        // The name is PreferencesStore.profileKey for profile 1's ambient_mode_settings plus
        // DataStore's .preferences_pb suffix, so that store finds text that is not a preferences
        // file.
        val dir = File(context.filesDir, "datastore").apply { mkdirs() }
        File(dir, PreferencesStore.profileKey(1, "ambient_mode_settings") + ".preferences_pb").writeText("not a store")
        signIn()
        runBlocking {
            // The backend gets a blob built from the device's current features with tmdb_settings
            // replaced by one holding only tmdb_language it; Map plus keeps the other features and
            // overrides that one key.
            val features = repository.readLocalTvSettings(1)["features"]!!.jsonObject
            val italian = buildJsonObject { put("tmdb_language", buildJsonObject { put("string", "it") }) }
            repository.pushSettingsBlob(1, buildJsonObject { put("features", JsonObject(features + ("tmdb_settings" to italian))) })
            // This local change comes after the unreadable store; the device then takes the
            // backend's blob, so the language turns to it instead of enabled going up.
            tmdb.setEnabled(true)
        }
        waitFor { runBlocking { tmdb.settings.first().language } == "it" }
        // Past the push's quiet period: the backend's settings written here do not go back up.
        Thread.sleep(2_500)
        // The one push is the blob sent directly above; neither the change nor the pulled settings
        // went up.
        assertEquals(1, pushes().size)
        assertTrue(backend.calls.any { it.first == "sync_pull_profile_settings_blob" })
    }
}
