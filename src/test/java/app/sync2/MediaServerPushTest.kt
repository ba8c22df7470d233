package app.sync2

import app.auth.AuthManager
import app.profile.ProfileManager
import app.settings.SettingsViewModel2
import app.sync5.SyncedServer
import androidx.compose.ui.platform.ComposeScreen
import backend.LocalBackend
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.openSettingsTab
import testutil.startWithBackend
import testutil.waitFor

/**
 * A server switched off on the settings' servers section (the first commit's ConnectionToggleAction) goes to the
 * signed-in account as the profile's server list (sync_push_media_servers, through SyncServiceContinuation), against
 * the local backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MediaServerPushTest {
    private val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }

    @After
    fun stop() = backend.stop()

    @Test
    fun aServerTurnedOffOnTheServersPageIsPushedWhileSignedIn() {
        val (_, viewModel, graph) = startWithBackend(backend.baseUrl, SettingsViewModel2::class)
        // The app's start builds the startup sync, and with it the servers' account sync.
        graph.startupSyncServiceProvider.get()
        val auth = graph.authManagerProvider.get() as AuthManager
        val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
        fun pushes() = backend.calls.filter { it.first == "sync_push_media_servers" }
        openSettingsTab()
        viewModel.repository.replaceServers(profileId, listOf(SyncedServer("s1", "jellyfin", "Den", "http://localhost", "r1", "u1", "me", "den-token", emptyList())))
        assertTrue(ComposeScreen.click("Servers section connected"))
        waitFor { ComposeScreen.findClickable("Servers enabled") != null }
        runBlocking {
            withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } }
            assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess)
        }
        waitFor { auth.authState.value is AuthState.FullAccount }
        // The sign-in's own sync pulls the account's servers (none) and pushes none.
        assertTrue(pushes().isEmpty())
        assertTrue(ComposeScreen.click("Servers enabled"))
        waitFor { pushes().isNotEmpty() }
        val body = Json.parseToJsonElement(pushes().single().second).jsonObject
        assertEquals(profileId, body["p_profile_id"]!!.jsonPrimitive.content.toInt())
        val sent = body["p_servers_json"]!!.jsonArray.single().jsonObject
        assertEquals("den-token", sent["token"]!!.jsonPrimitive.content)
        assertEquals(false, sent["enabled"]!!.jsonPrimitive.boolean)
    }
}
