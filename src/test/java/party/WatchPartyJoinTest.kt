package party

import app.auth.AuthManager
import app.di.ServiceComponent
import app.profile.ProfileManager
import app.sync2.ClientIdentityProvider
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.MemberCatalogStorage
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.data.local.ServerConfigProvider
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
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.realtime
import io.github.jan.supabase.storage.Storage
import io.github.jan.supabase.storage.storage
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import partyservice.LocalPartyService
import testutil.forgetBackendSession

/** Joining a party on the local party service, which the server setting points at, and following its play state. */
@OptIn(SupabaseInternal::class)
@RunWith(RobolectricTestRunner::class)
class WatchPartyJoinTest {
    private val service = LocalPartyService("localhost").apply { start() }
    // The self-hosted backend setting points the app at the local service.
    private val config = run {
        forgetBackendSession(service.baseUrl)
        RuntimeEnvironment.getApplication().getSharedPreferences("server_configuration", 0).edit()
            .putString("backend_url", service.baseUrl).putString("publishable_key", "local-key").putBoolean("watch_party", true).commit()
        ServerConfigProvider(RuntimeEnvironment.getApplication()).activeConfiguration()
    }
    private val client = createSupabaseClient(config.backendUrl, config.publishableKey) {
        install(Auth) { autoLoadFromStorage = false; alwaysAutoRefresh = false; autoSaveToStorage = false }
        install(Postgrest)
        install(Storage)
        install(Realtime)
    }
    private val media = PartyMedia(type = "movie", metaId = "tt0001", metaType = "movie", title = "Night Film")

    @After
    fun stop() {
        runBlocking { client.close() }
        service.stop()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The app's party manager over the test backend, with the graph's profiles. */
    private fun newManager(): WatchPartyManager {
        val app = RuntimeEnvironment.getApplication()
        val graph = (app as SysalinApplication).b() as ServiceComponent
        return WatchPartyManager(
            PartyRpcClient(client.postgrest), client.realtime, AuthManager(client.auth), graph.service9.get() as ProfileManager,
            AvatarRepository(client.postgrest, client.storage, config, MemberCatalogStorage(app), app), ClientIdentityProvider(app), config,
        )
    }

    /** Signs the account in; returns once [manager] offers watch parties. */
    private fun signIn(manager: WatchPartyManager) {
        runBlocking {
            client.auth.importSession(UserSession("token", "refresh", expiresIn = 3600, tokenType = "bearer", user = UserInfo(aud = "authenticated", id = "user-1")), autoRefresh = false)
        }
        waitUntil { manager.watchPartyAvailable.value }
    }

    /** A signed-in manager that has joined a party the host created. */
    private fun joinHostedParty(): Pair<WatchPartyManager, ActiveParty> {
        val manager = newManager()
        val code = hostCall("watch_party_create", "p_media" to media).party!!.code
        signIn(manager)
        return manager to runBlocking { manager.joinParty(code) }.getOrThrow()
    }

    /** The other device of the party: it creates it and changes its state through the same RPCs. */
    private fun hostCall(function: String, vararg params: Pair<String, Any?>): PartySnapshot = runBlocking {
        PartyRpcClient(client.postgrest).callRpc(function, buildJsonObject {
            put("p_device_id", "host-device")
            put("p_display_name", "Host")
            params.forEach { (key, value) ->
                when (value) {
                    is PartyMedia -> put(key, PartyRpcClient.json.encodeToJsonElement(PartyMedia.serializer(), value))
                    is PartyPlayback -> put(key, PartyRpcClient.json.encodeToJsonElement(PartyPlayback.serializer(), value))
                    else -> put(key, value as String?)
                }
            }
        })
    }

    @Test
    fun aSignedInProfileJoinsByCodeAndFollowsTheHostsPlayState() {
        val manager = newManager()
        val created = hostCall("watch_party_create", "p_media" to media)
        val code = created.party!!.code

        // Joining needs a signed-in account.
        assertEquals("Watch party join failed: SignInRequired", runBlocking { manager.joinParty(code) }.exceptionOrNull()?.message)
        signIn(manager)

        val preview = runBlocking { manager.previewParty(code.lowercase()) }.getOrThrow()
        assertEquals("Host", preview.host?.displayName)
        assertEquals("Night Film", preview.media?.title)
        assertTrue(runBlocking { manager.previewParty("ZZZZZZ") }.isFailure)

        val party = runBlocking { manager.joinParty(code) }.getOrThrow()
        assertEquals(listOf("Host", "Profile 1"), party.members.map { it.displayName })
        assertEquals("host-device", party.hostMemberId)
        assertFalse(party.isHost)
        assertEquals(party, manager.uiState.value.party)
        // The party's channel keys this member's presence by its member id.
        waitUntil { client.realtime.subscriptions.isNotEmpty() }
        val channel = client.realtime.subscriptions.values.single()
        val presence = channel.javaClass.getDeclaredField("presenceJoinConfig").apply { isAccessible = true }.get(channel)
        assertEquals(party.memberId, (presence as io.github.jan.supabase.realtime.PresenceJoinConfig).key)

        // A control event on the party's realtime channel reaches the session: the host makes controls host-only.
        waitUntil {
            client.realtime.subscriptions.values.forEach { it.callbackManager.triggerBroadcast("control", buildJsonObject { put("host_only", true) }) }
            manager.uiState.value.party?.hostOnly == true
        }
        // Once the channel reports SUBSCRIBED, the session syncs.
        waitUntil {
            client.realtime.subscriptions.values.forEach { it.updateStatus(RealtimeChannel.Status.SUBSCRIBED) }
            manager.uiState.value.party?.syncEnabled == true
        }
        // The host's media (with its torrent source) and stream events arrive in the wire's snake_case names.
        val broadcast = { event: String, body: String -> client.realtime.subscriptions.values.forEach { it.callbackManager.triggerBroadcast(event, Json.parseToJsonElement(body).jsonObject) } }
        waitUntil {
            broadcast("media", """{"media":{"type":"movie","meta_id":"tt0001","meta_type":"movie","title":"Night Film","source":{"info_hash":"abc","file_idx":2}}}""")
            manager.uiState.value.party?.media?.source?.fileIdx == 2
        }
        waitUntil {
            broadcast("stream", """{"member_id":"host-device","stream":{"media_key":"movie:tt0001","url":"https://cdn.example/night.mkv","addon_name":"Addon"}}""")
            manager.streamFlow.value?.addonName == "Addon"
        }

        // The host starts playing at one minute; the member's refresh brings the state in.
        hostCall("watch_party_update", "p_party_id" to party.partyId, "p_playback" to PartyPlayback(seq = 1, actorMemberId = "host-device", playing = true, positionMs = 60_000, positionRecordedAtMs = 1))
        manager.refreshParty()
        waitUntil { manager.playbackFlow.value?.positionMs == 60_000L }
        assertTrue(manager.playbackFlow.value!!.playing)

        // Leaving (the first commit's DispatchingFunctionReference kind 0) takes this device out of the party on the service; it then joins again.
        app.dispatch.DispatchingFunctionReference(manager, 0).invoke()
        waitUntil { manager.uiState.value.party == null }
        assertEquals(listOf("Host"), hostCall("watch_party_heartbeat", "p_party_id" to party.partyId).members.map { it.displayName })
        runBlocking { manager.joinParty(code) }.getOrThrow()

        // When the host ends the party, the member's session ends too.
        hostCall("watch_party_end", "p_party_id" to party.partyId)
        manager.refreshParty()
        waitUntil { manager.uiState.value.party == null }
    }

    @Test
    fun aMemberJoiningOnTheChannelIsFetchedAndAnnounced() {
        val (manager, party) = joinHostedParty()
        val seen = CopyOnWriteArrayList<PartyEvent>()
        val collector = CoroutineScope(Dispatchers.Default).launch { manager.partyEvents.collect { seen += it } }

        // A third device joins; its member_joined event makes the session fetch the party
        // (WatchPartyManager.requestStateFrom) and name the newcomer.
        runBlocking {
            PartyRpcClient(client.postgrest).callRpc("watch_party_join", buildJsonObject {
                put("p_device_id", "guest-device"); put("p_display_name", "Guest"); put("p_code", party.code)
            })
        }
        waitUntil {
            client.realtime.subscriptions.values.forEach { it.callbackManager.triggerBroadcast("member_joined", buildJsonObject { put("member_id", "guest-device") }) }
            MemberJoined("Guest") in seen
        }
        assertEquals(listOf("Host", "Profile 1", "Guest"), manager.uiState.value.party!!.members.map { it.displayName })
        collector.cancel()
    }

    @Test
    fun aMemberWhoMayControlPublishesItsPause() {
        val (manager, party) = joinHostedParty()

        // The player's pause at 30 s (publishPlayback, run as the first commit's PartyResyncLambda) becomes
        // the party's next state, sent by this member; "paused" is the wire's name of `playing`.
        manager.publishPlayback(2f, 30_000L, true)
        waitUntil { manager.playbackFlow.value?.positionMs == 30_000L }
        val published = manager.playbackFlow.value!!
        assertEquals(party.memberId, published.actorMemberId)
        assertTrue(published.playing)
        assertEquals(2f, published.speed)
        assertFalse(published.bufferReady)
    }

    @Test
    fun theChannelsPresenceTellsWhoIsInTheRoom() {
        val (manager, party) = joinHostedParty()
        val presence = { id: String, status: String -> Presence("ref-$id", Json.parseToJsonElement("""{"member_id":"$id","status":"$status","media_key":"movie:tt0001"}""").jsonObject) }
        val diff = { joins: Map<String, Presence>, leaves: Map<String, Presence> ->
            client.realtime.subscriptions.values.forEach { it.callbackManager.triggerPresenceDiff(joins, leaves) }
        }

        // The host's tracked presence joins the channel (PartyCallbackAdapter's member-maps route); this device's own is not kept.
        waitUntil {
            diff(mapOf("host-device" to presence("host-device", "ready"), party.memberId to presence(party.memberId, "loading")), emptyMap())
            manager.uiState.value.party?.partyPresence?.get("host-device")?.status == PartyMemberStatus.Ready
        }
        assertEquals(setOf("host-device"), manager.uiState.value.party!!.partyPresence.keys)
        // A re-track comes as a leave and a join of the same member: the new state stays.
        diff(mapOf("host-device" to presence("host-device", "buffering")), mapOf("host-device" to presence("host-device", "ready")))
        waitUntil { manager.uiState.value.party?.partyPresence?.get("host-device")?.status == PartyMemberStatus.Buffering }
        // The host's connection drops: its presence leaves and it is no longer in the room.
        diff(emptyMap(), mapOf("host-device" to presence("host-device", "buffering")))
        waitUntil { manager.uiState.value.party?.partyPresence?.isEmpty() == true }
        assertEquals(listOf("Host", "Profile 1"), manager.uiState.value.party!!.members.map { it.displayName })
    }

    @Test
    fun aMembersEndIsRefusedAndItsSessionStays() {
        val (manager, party) = joinHostedParty()
        // A member's end is refused by the service, so the session stays (the first commit's CatalogRowSyncLambda kind 0).
        runBlocking { CatalogRowSyncLambda(0, null, null, manager).run(null) }
        assertEquals(party.partyId, manager.uiState.value.party?.partyId)
    }
}
