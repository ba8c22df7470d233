package app.player

import androidx.compose.ui.platform.ComposeScreen
import app.di.ServiceComponent
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.TestSysalinApplication
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.user.UserInfo
import io.github.jan.supabase.auth.user.UserSession
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.realtime.Presence
import io.github.jan.supabase.realtime.realtime
import android.os.Looper
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import party.ActiveParty
import party.PartyMedia
import party.PartyMemberStatus
import party.PartyPlayback
import party.PartyRpcClient
import party.WatchPartyManager
import partyservice.LocalPartyService
import testutil.forgetBackendSession
import testutil.waitFor

/** The player in a watch party: the viewer's pause and seek reach the party through PlaybackSyncKt's sendPlayback. */
@RunWith(RobolectricTestRunner::class)
class PlayerPartySyncTest {
    /** The app started with its server setting on the local party service, before the graph reads it. */
    class PartyServiceApp : TestSysalinApplication() {
        override fun onCreate() {
            forgetBackendSession(service.baseUrl)
            getSharedPreferences("server_configuration", 0).edit()
                .putString("backend_url", service.baseUrl).putString("publishable_key", "local-key").putBoolean("watch_party", true).commit()
            super.onCreate()
        }
    }

    companion object {
        val service by lazy { LocalPartyService("localhost").apply { start() } }

        @JvmStatic
        @AfterClass
        fun stopService() = service.stop()
    }

    /** Another device hosts a party on the movie; this signed-in profile joins it through the app's manager and opens the movie. */
    private data class Joined(val activity: MainActivity, val rpc: PartyRpcClient, val manager: WatchPartyManager, val party: ActiveParty, val entry: androidx.navigation.NavBackStackEntry)

    private fun joinAndPlay(): Joined {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (activity.application as SysalinApplication).b() as ServiceComponent
        val client = graph.service23.get() as SupabaseClient
        val rpc = PartyRpcClient(client.postgrest)
        val code = runBlocking {
            rpc.callRpc("watch_party_create", buildJsonObject {
                put("p_device_id", "host-device")
                put("p_display_name", "Host")
                put("p_media", PartyRpcClient.json.encodeToJsonElement(PartyMedia.serializer(),
                    PartyMedia(type = "movie", metaId = "tt0001", metaType = "movie", title = "Night Film")))
            })
        }.party!!.code
        runBlocking {
            client.auth.importSession(UserSession("token", "refresh", expiresIn = 3600, tokenType = "bearer", user = UserInfo(aud = "authenticated", id = "user-1")), autoRefresh = false)
        }
        val manager = graph.watchPartyManagerProvider.get() as WatchPartyManager
        waitFor { manager.watchPartyAvailable.value }
        val party = runBlocking { manager.joinParty(code) }.getOrThrow()
        val video = File.createTempFile("movie", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = testutil.openPlayerRoute(activity, "player/${android.net.Uri.encode(video.toURI().toString())}/Night%20Film?contentId=tt0001&contentType=movie&startFromBeginning=true")
        waitFor { activity.getString(R.string.cd_pause) in ComposeScreen.texts() }
        return Joined(activity, rpc, manager, party, entry)
    }

    /** The host pauses ([paused]) or plays the party at [positionMs]; this member's manager takes it from its next snapshot (the heartbeat's call). */
    private fun hostPublishes(joined: Joined, positionMs: Int, paused: Boolean) {
        runBlocking {
            joined.rpc.callRpc("watch_party_update", buildJsonObject {
                put("p_device_id", "host-device")
                put("p_party_id", joined.party.partyId)
                put("p_playback", buildJsonObject {
                    put("seq", 100); put("member_id", "host-device"); put("paused", paused); put("position_ms", positionMs)
                    put("at", System.currentTimeMillis()); put("media_key", "movie|tt0001||")
                })
            })
        }
        joined.manager.refreshParty()
        waitFor { joined.manager.playbackFlow.value?.seq == 100L }
    }

    /** The player's sync loop polls every 250 ms: the clock moves on while it waits. */
    private fun waitPolling(condition: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); condition() }

    @Test
    @Config(application = PartyServiceApp::class)
    fun theViewersPauseAndSeekBecomeThePartysPlayState() {
        val (activity, _, manager, party) = joinAndPlay()
        // The party's state as this member sends it on the party's channel.
        fun partyPlayback(): PartyPlayback? = manager.playbackFlow.value

        val pause = activity.getString(R.string.cd_pause)

        // The viewer's pause is the party's next state, sent by this member ("paused" on the wire is `playing`).
        assertTrue(ComposeScreen.click(pause))
        waitFor { partyPlayback()?.playing == true }
        assertEquals(party.memberId, partyPlayback()!!.actorMemberId)
        // A seek sends the new position.
        assertTrue(ComposeScreen.click("+10"))
        waitFor { partyPlayback()?.positionMs == 10_000L }
        assertTrue(partyPlayback()!!.playing)
    }

    /** The host's pause at 30 s reaches the player through PlaybackSyncKt's runSyncLoop: it pauses there. */
    @Test
    @Config(application = PartyServiceApp::class)
    fun theHostsPauseAndPositionReachThePlayer() {
        val joined = joinAndPlay()
        hostPublishes(joined, 30_000, paused = true)
        waitPolling { joined.activity.getString(R.string.cd_play) in ComposeScreen.texts() }
        waitPolling { ComposeScreen.texts().any { it.startsWith("00:30") } }
    }

    /** In a host-only party this member follows: its own seek ahead of the host and its play are refused (PlaybackSyncKt). */
    @Test
    @Config(application = PartyServiceApp::class)
    fun aFollowersSeekInAHostOnlyPartyIsRefused() {
        val joined = joinAndPlay()
        runBlocking {
            joined.rpc.callRpc("watch_party_set_host_only", buildJsonObject {
                put("p_device_id", "host-device"); put("p_party_id", joined.party.partyId); put("p_host_only", true)
            })
        }
        hostPublishes(joined, 0, paused = true)
        waitFor { joined.manager.uiState.value.party?.hostOnly == true }
        waitPolling { joined.activity.getString(R.string.cd_play) in ComposeScreen.texts() && "+10" in ComposeScreen.texts() }

        assertTrue(ComposeScreen.click("+10"))
        waitFor { joined.activity.getString(R.string.party_host_only_note) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.texts().none { it.startsWith("00:10") })
        // Its play while the party is paused is refused too (PlaybackSyncKt.reconcileSync): the player stays paused.
        assertTrue(ComposeScreen.click(joined.activity.getString(R.string.cd_play)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(joined.activity.getString(R.string.cd_pause) !in ComposeScreen.texts())
    }

    /** A follower that pauses while the host plays falls behind: runSyncLoop reports its lag in ms, as the room's member rows read it. */
    @Test
    @Config(application = PartyServiceApp::class)
    fun aFollowerPausedWhileTheHostPlaysReportsItsLagInMs() {
        val joined = joinAndPlay()
        hostPublishes(joined, 60_000, paused = false)
        // Only the host controls playback: this member's player pausing on its own detaches it from the party.
        joined.manager.updatePartyState { it.copy(hostOnly = true) }
        val player = androidx.lifecycle.ViewModelProvider.create(joined.entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
        waitPolling { player.isPlaying && player.currentPosition >= 60_000L }
        player.pause()
        waitPolling { (joined.manager.uiState.value.party?.partyPresence?.get(joined.party.memberId)?.behindMs ?: 0L) >= 5_000L }
    }

    /** Leaving the player (back) while the party plays, with no one else watching, pauses the party and shows this member browsing (PlaybackSyncKt.updateBrowsingStatus). */
    @Test
    @Config(application = PartyServiceApp::class)
    fun leavingThePlayerWhileThePartyPlaysPausesItAndBrowses() {
        val joined = joinAndPlay()
        hostPublishes(joined, 60_000, paused = false)
        waitPolling { joined.manager.uiState.value.party?.partyPresence?.get(joined.party.memberId)?.status == PartyMemberStatus.Ready }

        assertTrue(ComposeScreen.pressBack())
        waitFor { joined.manager.playbackFlow.value?.actorMemberId == joined.party.memberId }
        assertTrue(joined.manager.playbackFlow.value!!.playing)
        assertTrue(joined.manager.playbackFlow.value!!.positionMs >= 60_000L)
        waitFor { joined.manager.uiState.value.party?.partyPresence?.get(joined.party.memberId)?.status == PartyMemberStatus.Browsing }
    }

    /** Leaving while another member's presence watches the title leaves the party playing; this member browses (updateBrowsingStatus). */
    @OptIn(SupabaseInternal::class)
    @Test
    @Config(application = PartyServiceApp::class)
    fun leavingThePlayerWhileAnotherMemberWatchesKeepsThePartyPlaying() {
        val joined = joinAndPlay()
        hostPublishes(joined, 60_000, paused = false)
        val client = ((joined.activity.application as SysalinApplication).b() as ServiceComponent).service23.get() as SupabaseClient
        val watching = Presence("ref-host", Json.parseToJsonElement("""{"member_id":"host-device","status":"ready","media_key":"movie|tt0001||"}""").jsonObject)
        waitFor {
            client.realtime.subscriptions.values.forEach { it.callbackManager.triggerPresenceDiff(mapOf("host-device" to watching), emptyMap()) }
            joined.manager.uiState.value.party?.partyPresence?.get("host-device")?.status == PartyMemberStatus.Ready
        }
        waitPolling { joined.manager.uiState.value.party?.partyPresence?.get(joined.party.memberId)?.status == PartyMemberStatus.Ready }

        assertTrue(ComposeScreen.pressBack())
        waitFor { joined.manager.uiState.value.party?.partyPresence?.get(joined.party.memberId)?.status == PartyMemberStatus.Browsing }
        assertEquals("host-device", joined.manager.playbackFlow.value!!.actorMemberId)
        assertFalse(joined.manager.playbackFlow.value!!.playing)
    }
}
