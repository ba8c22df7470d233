/*
 * Signs in through the app's full graph against a local backend and runs
 * ProfileRepository.copyProfileSetup several ways, checking both the target profile's stores and
 * the RPC calls the backend recorded. The single test runs in order: a settings copy from profile
 * 1 to a new guest, a copy of a profile onto itself, then copies with credentials in both
 * directions, and later checks count calls made by earlier steps. Canned answers put into
 * backend.rpcAnswers decide what the credentials pull returns, from a valid row to text that is
 * not JSON.
 */
package app.sync2

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.auth.AuthManager
import app.di.ServiceComponent
import app.profile.ProfileManager
import backend.LocalBackend
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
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

/**
 * A signed-in account's profile setup copy (the app's graph, read against the local backend): the
 * source's settings go up, the backend copies them, and the target keeps what the backend stored.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileSetupCopyTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Started with the test object and stopped by stop after the test.
     */
    private val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }

    @After
    fun stop() = backend.stop()

    @Test
    fun aSignedInCopyGoesThroughTheBackendAndASourceIsNeverItsOwnTarget() {
        // As at the app's start: the stored session for this backend is dropped and
        // server_configuration names it, with local-key, before MainActivity and the graph start.
        forgetBackendSession(backend.baseUrl)
        context.getSharedPreferences("server_configuration", 0).edit()
            .putString("backend_url", backend.baseUrl).putString("publishable_key", "local-key").commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val graph = ServiceComponent(androidx.appcompat.view.a_2(context))
        val auth = graph.authManagerProvider.get() as AuthManager
        val profiles = graph.profileManagerProvider.get() as ProfileManager
        val stores = graph.service24.get() as PreferencesStore
        val repository = graph.service208.get() as ProfileRepository
        val columns = intPreferencesKey("column_count")
        runBlocking {
            // signIn is only called once the state is SignedOut, and the copies start only after
            // FullAccount is reached.
            withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } }
            assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess)
            withTimeout(30_000) { auth.authState.first { it is AuthState.FullAccount } }
            // Profile 1's layout_settings gets column_count 9, the value the copy must carry over.
            stores.dataStoreFor(1, "layout_settings").edit { it[columns] = 9 }
            val guest = profiles.addProfile("Guest", "#00FF00", "")!!

            assertTrue(repository.copyProfileSetup(1, guest.id, false).isSuccess)
            // The guest reads 9 back from its own layout_settings after the copy.
            assertEquals(9, stores.dataStoreFor(guest.id, "layout_settings").data.first()[columns])
            // single fails unless exactly one copy RPC was recorded; its params name source 1, the
            // guest as target and a non-blank client id.
            val copy = Json.parseToJsonElement(backend.calls.single { it.first == "sync_copy_profile_setup" }.second).jsonObject
            assertEquals("1", copy["p_source_profile_id"]!!.jsonPrimitive.content)
            assertEquals(guest.id.toString(), copy["p_target_profile_id"]!!.jsonPrimitive.content)
            assertTrue(copy["p_client_id"]!!.jsonPrimitive.content.isNotBlank())

            // A profile copied onto itself fails before any RPC: the copy call count stays at one.
            assertTrue(repository.copyProfileSetup(guest.id, guest.id, false).isFailure)
            assertEquals(1, backend.calls.count { it.first == "sync_copy_profile_setup" })

            // With credentials, only the active profile as target pulls them from the backend; they
            // go as rows of {provider, credential_json: {field: value}}, and a pulled row is kept.
            assertTrue(repository.copyProfileSetup(1, guest.id, true).isSuccess)
            // Source 1 to the guest with credentials: the guest is not the active profile, so no
            // credentials pull is made, while the source's credentials are pushed.
            assertTrue(backend.calls.none { it.first == "sync_pull_provider_credentials" })
            // p_credentials is searched with single, so exactly one row may name the checked
            // provider; its api_key is read from credential_json.
            val push = Json.parseToJsonElement(backend.calls.first { it.first == "sync_push_provider_credentials" }.second).jsonObject
            assertEquals("", push["p_credentials"]!!.jsonArray.single { it.jsonObject["provider"]!!.jsonPrimitive.content == "privavia" }
                .jsonObject["credential_json"]!!.jsonObject["api_key"]!!.jsonPrimitive.content)
            // The next pull answers with one row whose api_key has spaces around it.
            backend.rpcAnswers["sync_pull_provider_credentials"] = """[{"provider":"bellebex:torbox","credential_json":{"api_key":" tb-key "}}]"""
            // Copying the guest onto profile 1, the active profile, with credentials makes exactly
            // one pull, for p_profile_id 1, and the key is stored trimmed: " tb-key " becomes
            // tb-key under torbox_api_key in bellebex_settings.
            assertTrue(repository.copyProfileSetup(guest.id, 1, true).isSuccess)
            val pull = Json.parseToJsonElement(backend.calls.single { it.first == "sync_pull_provider_credentials" }.second).jsonObject
            assertEquals("1", pull["p_profile_id"]!!.jsonPrimitive.content)
            assertEquals("tb-key", stores.dataStoreFor(1, "bellebex_settings").data.first()[stringPreferencesKey("torbox_api_key")])
            // The pull resumes through its frame (SettingsContinuation): an unreadable answer still fails the copy.
            backend.rpcAnswers["sync_pull_provider_credentials"] = "{"
            assertTrue(repository.copyProfileSetup(guest.id, 1, true).isFailure)
        }
    }
}
