package gardania

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeScreen
import app.auth.AuthManager
import app.di.ServiceComponent
import app.dispatch.PartyViewModel
import app.profile.ProfileManager
import app.sync2.ClientIdentityProvider
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.MemberCatalogStorage
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.domain.model.ServerCapabilities
import com.sysalin.tv.domain.model.ServerConfiguration
import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.user.UserInfo
import io.github.jan.supabase.auth.user.UserSession
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.realtime.Presence
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.realtime.realtime
import io.github.jan.supabase.storage.Storage
import io.github.jan.supabase.storage.storage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import party.ActiveParty
import party.PartyMedia
import party.PartyRpcClient
import party.WatchPartyManager
import partyservice.LocalPartyService
import testutil.waitFor as waitUntil

/** The party screen on the local party service: a typed code shows the party's preview, join opens it, and in the room a member's row shows its avatar and presence, the host takes it out, and the host's card switches host-only and sharing and ends the party. */
@RunWith(RobolectricTestRunner::class)
class PartyScreenTest {
    private val service = LocalPartyService("localhost").apply { start() }
    private val config = ServerConfiguration(service.baseUrl, "local-key", ServerCapabilities(true, false, true), true)
    private val client = createSupabaseClient(config.backendUrl, config.publishableKey) {
        install(Auth) { autoLoadFromStorage = false; alwaysAutoRefresh = false; autoSaveToStorage = false }
        install(Postgrest)
        install(Storage)
        install(Realtime)
    }

    /** Another device hosts a party; this account signs in unless [signIn] is false. The app's party manager and the party's code. */
    private fun hostedPartyWithSignedInManager(
        activity: MainActivity,
        media: PartyMedia = PartyMedia(type = "movie", metaId = "tt0001", metaType = "movie", title = "Night Film", background = "http://localhost/night.jpg"),
        signIn: Boolean = true,
    ): Pair<WatchPartyManager, String> {
        val graph = (activity.application as SysalinApplication).b() as ServiceComponent
        val manager = WatchPartyManager(
            PartyRpcClient(client.postgrest), client.realtime, AuthManager(client.auth), graph.service9.get() as ProfileManager,
            AvatarRepository(client.postgrest, client.storage, config, MemberCatalogStorage(activity), activity),
            ClientIdentityProvider(activity), config,
        )
        val code = runBlocking {
            PartyRpcClient(client.postgrest).callRpc("watch_party_create", buildJsonObject {
                put("p_device_id", "host-device")
                put("p_display_name", "Host")
                put("p_media", PartyRpcClient.json.encodeToJsonElement(PartyMedia.serializer(), media))
            }).party!!.code
        }
        if (signIn) signIn(manager)
        return manager to code
    }

    private fun signIn(manager: WatchPartyManager) {
        runBlocking {
            client.auth.importSession(UserSession("token", "refresh", expiresIn = 3600, tokenType = "bearer", user = UserInfo(aud = "authenticated", id = "user-1")), autoRefresh = false)
        }
        waitUntil { manager.watchPartyAvailable.value }
    }

    @After
    fun stop() = service.stop()

    @Test
    fun aPreviewedTitlesLogoThatFailsToLoadGivesWayToItsName() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val logo = "file:///missing/night-logo.png"
        val (manager, code) = hostedPartyWithSignedInManager(activity, PartyMedia(type = "movie", metaId = "tt0001", metaType = "movie", title = "Night Film", logo = logo))
        activity.setContent { PartyScreen("", {}, {}, PartyViewModel(manager)) }
        waitUntil { activity.getString(R.string.party_title) in ComposeScreen.texts() }
        code.forEach { assertTrue(ComposeScreen.click(it.toString())) ; idle() }
        // The preview's title shows as its logo, whose load fails (components.RemoteImage hands it to PartyMediaTitle's onError): its name then.
        waitUntil { "Night Film" in ComposeScreen.texts() }
    }

    @Test
    fun anInviteCodeOpenedBeforeSignInIsLookedUpOnceSignedIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val (manager, code) = hostedPartyWithSignedInManager(activity, signIn = false)
        activity.setContent { PartyScreen(code, {}, {}, PartyViewModel(manager)) }
        waitUntil { activity.getString(R.string.party_title) in ComposeScreen.texts() }
        signIn(manager)
        // Once joining is no longer blocked, the invite's code fills the code row and its party is previewed.
        waitUntil { "Night Film" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.texts().windowed(6).any { it.joinToString("") == code })
    }

    @Test
    fun typedCodePreviewsThePartyAndJoinShowsTheBanner() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Another device hosts the party; this account is signed in.
        val (manager, code) = hostedPartyWithSignedInManager(activity)

        val watched = ArrayList<ActiveParty>()
        activity.setContent { PartyScreen("", {}, { watched += it }, PartyViewModel(manager)) }
        waitUntil { activity.getString(R.string.party_title) in ComposeScreen.texts() }
        // Code entry on the keypad; the sixth key starts the lookup.
        fun backdrop() = ComposeScreen.nodes().any { it.kind == "AsyncImage" }
        assertTrue(!backdrop())
        code.forEach { assertTrue(ComposeScreen.click(it.toString())) ; idle() }
        waitUntil { "Night Film" in ComposeScreen.texts() }
        // The previewed party's backdrop shows behind the page (the first commit's RemapStreamState case 1).
        waitUntil { backdrop() }
        // The code row shows the typed code, a character a cell.
        assertTrue(ComposeScreen.texts().windowed(6).any { it.joinToString("") == code })
        assertTrue(activity.getString(R.string.party_hosted_by, "Host") in ComposeScreen.texts())
        // Backspace (the first commit's DropLastAndInvoke) drops the last character and the preview; retyping it looks the party up again.
        assertTrue(ComposeScreen.click("\u232B")); idle()
        waitUntil { "Night Film" !in ComposeScreen.texts() }
        waitUntil { !backdrop() }
        assertTrue(ComposeScreen.texts().windowed(6).none { it.joinToString("") == code })
        assertTrue(ComposeScreen.click(code.last().toString())); idle()
        waitUntil { "Night Film" in ComposeScreen.texts() }

        assertTrue(ComposeScreen.click(activity.getString(R.string.party_join_action, "")))
        waitUntil { activity.getString(R.string.party_joined_title) in ComposeScreen.texts() }
        waitUntil { watched.isNotEmpty() }
        assertEquals(code, watched.single().code)

        // The host leaves, so this device hosts; a guest joins, and its row's Remove button takes it out.
        val rpc = PartyRpcClient(client.postgrest)
        runBlocking {
            val partyId = watched.single().partyId
            runCatching { rpc.callRpc("watch_party_leave", buildJsonObject { put("p_party_id", partyId); put("p_device_id", "host-device") }) }
            rpc.callRpc("watch_party_join", buildJsonObject { put("p_code", code); put("p_device_id", "guest-device"); put("p_display_name", "Guest") })
        }
        manager.refreshParty()
        activity.setContent { PartyScreen("", {}, {}, PartyViewModel(manager)) }
        waitUntil { "Guest" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(activity.getString(R.string.party_remove)))
        waitUntil { "Guest" !in ComposeScreen.texts() }
    }

    @Test
    fun aRefusedJoinOrLookupShowsTheServicesReason() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val (manager, code) = hostedPartyWithSignedInManager(activity)
        activity.setContent { PartyScreen("", {}, {}, PartyViewModel(manager)) }
        waitUntil { activity.getString(R.string.party_title) in ComposeScreen.texts() }
        code.forEach { assertTrue(ComposeScreen.click(it.toString())) ; idle() }
        waitUntil { "Night Film" in ComposeScreen.texts() }
        // Two guests fill the party after its preview: the service refuses this join as full.
        val rpc = PartyRpcClient(client.postgrest)
        val partyId = runBlocking { listOf("guest-1", "guest-2").map { rpc.callRpc("watch_party_join", buildJsonObject { put("p_code", code); put("p_device_id", it) }) }.last().party!!.id }
        assertTrue(ComposeScreen.click(activity.getString(R.string.party_join_action, "")))
        waitUntil { activity.getString(R.string.party_error_full) in ComposeScreen.texts() }
        // The host ends it: looking the code up again says it has ended.
        runBlocking { rpc.callRpc("watch_party_end", buildJsonObject { put("p_party_id", partyId); put("p_device_id", "host-device") }) }
        assertTrue(ComposeScreen.click("\u232B")); idle()
        assertTrue(ComposeScreen.click(code.last().toString())); idle()
        waitUntil { activity.getString(R.string.party_ended) in ComposeScreen.texts() }
    }

    @OptIn(SupabaseInternal::class)
    @Test
    fun aMembersRowShowsThePresenceTheChannelReports() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Another device hosts the party; this account is signed in.
        val (manager, code) = hostedPartyWithSignedInManager(activity)
        val party = runBlocking { manager.joinParty(code) }.getOrThrow()
        waitUntil { client.realtime.subscriptions.isNotEmpty() }
        activity.setContent { PartyScreen("", {}, {}, PartyViewModel(manager)) }
        waitUntil { "Host" in ComposeScreen.texts() }
        // Before the host's presence arrives, both rows read offline.
        assertEquals(2, ComposeScreen.texts().count { it == activity.getString(R.string.party_status_offline) })

        // The host's presence joins the channel, ready on the party's media, then falls 12 s behind.
        val join = { body: String ->
            val presence = Presence("ref-host", Json.parseToJsonElement(body).jsonObject)
            client.realtime.subscriptions.values.forEach { it.callbackManager.triggerPresenceDiff(mapOf("host-device" to presence), emptyMap()) }
        }
        waitUntil {
            join("""{"member_id":"host-device","status":"ready","media_key":"${party.media.episodeLabel}"}""")
            activity.getString(R.string.party_status_ready) in ComposeScreen.texts()
        }
        waitUntil {
            join("""{"member_id":"host-device","status":"behind","media_key":"${party.media.episodeLabel}","behind_ms":12000}""")
            activity.getString(R.string.party_behind, "00:12") in ComposeScreen.texts()
        }
    }

    @Test
    fun theRoomsControlsSwitchHostOnlyAndSharingAndEndTheParty() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val (manager, code) = hostedPartyWithSignedInManager(activity)
        val party = runBlocking { manager.joinParty(code) }.getOrThrow()
        // The creator leaves, so this device hosts.
        runBlocking { PartyRpcClient(client.postgrest).callRpc("watch_party_leave", buildJsonObject { put("p_party_id", party.partyId); put("p_device_id", "host-device") }) }
        manager.refreshParty()
        waitUntil { manager.uiState.value.party?.isHost == true }
        activity.setContent { PartyScreen("", {}, {}, PartyViewModel(manager)) }
        waitUntil { activity.getString(R.string.party_end) in ComposeScreen.texts() }
        assertTrue(activity.getString(R.string.party_leave) in ComposeScreen.texts())

        // The party card's switches: host-only goes to the service, sharing stays on the device.
        assertTrue(ComposeScreen.click(activity.getString(R.string.party_control_host_only)))
        waitUntil { manager.uiState.value.party?.hostOnly == true }
        assertTrue(ComposeScreen.click(activity.getString(R.string.party_share_stream)))
        waitUntil { manager.uiState.value.party?.shareStream == true }
        // End: the service ends the party for the guest too (a leave would keep it) and the session stops.
        runBlocking { PartyRpcClient(client.postgrest).callRpc("watch_party_join", buildJsonObject { put("p_code", code); put("p_device_id", "guest-device") }) }
        assertTrue(ComposeScreen.click(activity.getString(R.string.party_end)))
        waitUntil { manager.uiState.value.party == null }
        assertEquals("party_ended", runBlocking { PartyRpcClient(client.postgrest).callRpc("watch_party_join", buildJsonObject { put("p_code", code); put("p_device_id", "guest-device") }) }.error)
    }

    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

}
