package app.sync2

import app.auth.AuthManager
import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Signing in starts a sync that sends the local profiles to a local stand-in of the backend. */
@RunWith(RobolectricTestRunner::class)
class StartupSyncServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val pushed = LinkedBlockingQueue<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val (code, text) = when (exchange.requestURI.path) {
                "/auth/v1/token" -> 200 to """{"access_token":"a1","token_type":"bearer","expires_in":3600,
                    "refresh_token":"r1","user":{"id":"u1","aud":"authenticated","email":"viewer@example.org"}}"""
                "/rest/v1/rpc/sync_push_profiles" -> 200.also { pushed.add(exchange.requestBody.readBytes().decodeToString()) } to "null"
                else -> 404 to "{}"
            }
            val body = text.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val client = createSupabaseClient("http://127.0.0.1:${server.address.port}", "local-key") {
        install(Auth) {
            sessionManager = MemorySessionManager()
            codeVerifierCache = MemoryCodeVerifierCache()
            alwaysAutoRefresh = false
        }
        install(Postgrest)
    }
    private val noop = object : AuthProvider { override suspend fun onProfileRemoved(profileId: Int) {} }
    private val profiles = ProfileManager(ProfileDataStore(context), PreferencesStore(context), CredentialStores.create(noop, noop, noop), context)
    private val authManager = AuthManager(client.auth)
    private val service = StartupSyncService(
        authManager, profiles, PluginManager(context, OkHttpClient()), ProfileSyncService(client.postgrest, authManager, profiles),
    )

    @After
    fun stop() = server.stop(0)

    @Test
    fun signingInPushesTheProfiles(): Unit = runBlocking {
        withTimeout(15_000) {
            profiles.addProfile("Kids", "#00FF00", "fox")
            val synced = async { service.syncEvents.first() }
            client.auth.signInWith(Email) {
                email = "viewer@example.org"
                password = "secret"
            }
            assertEquals("synced", synced.await())
        }
        val sent = Json.parseToJsonElement(pushed.poll(1, TimeUnit.SECONDS)!!).jsonObject["p_profiles"]!!.jsonArray
        assertEquals(listOf("1", "2"), sent.map { it.jsonObject["profile_index"]!!.jsonPrimitive.content })
        assertEquals("Kids", sent[1].jsonObject["name"]!!.jsonPrimitive.content)
    }
}
