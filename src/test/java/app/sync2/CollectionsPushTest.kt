package app.sync2

import app.auth.AuthManager
import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import backend.LocalBackend
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.Collection
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A signed-in account gets the active profile's collections 3 s after a change. */
@RunWith(RobolectricTestRunner::class)
class CollectionsPushTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }

    @After
    fun stop() = backend.stop()

    @Test
    fun aSignedInAccountGetsTheProfilesCollections() = runBlocking {
        val client = createSupabaseClient(backend.baseUrl, "local-key") {
            install(Auth) { sessionManager = MemorySessionManager(); codeVerifierCache = MemoryCodeVerifierCache(); alwaysAutoRefresh = false }
            install(Postgrest)
        }
        val noop = object : AuthProvider { override suspend fun onProfileRemoved(profileId: Int) {} }
        val prefs = PreferencesStore(context)
        val profiles = ProfileManager(ProfileDataStore(context), prefs, CredentialStores.create(noop, noop, noop), context)
        val store = CollectionsStore(prefs, profiles)
        val auth = AuthManager(client.auth)
        val sync = SyncManager(client.postgrest, auth, store, profiles, ClientIdentityProvider(context))
        store.saveCollections(listOf(Collection("c1", "Favourites")))

        withTimeout(10_000) { auth.authState.first { it == AuthState.SignedOut } }
        client.auth.signInWith(Email) { email = "viewer@example.org"; password = "secret" }
        withTimeout(10_000) { auth.authState.first { it is AuthState.FullAccount } }
        sync.scheduleSync()
        withTimeout(10_000) { while (backend.calls.none { it.first == "sync_push_collections" }) delay(50) }
        val body = Json.parseToJsonElement(backend.calls.first { it.first == "sync_push_collections" }.second).jsonObject
        assertEquals("1", body["p_profile_id"]!!.jsonPrimitive.content)
        assertEquals("Favourites", body["p_collections"]!!.jsonArray.single().jsonObject["title"]!!.jsonPrimitive.content)
    }
}
