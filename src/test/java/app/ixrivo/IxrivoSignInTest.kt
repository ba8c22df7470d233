/*
 * Runs the Ixrivo PIN sign-in on the tracking page against a mock server whose answers are steered
 * by mutable fields. The PIN request either succeeds with code PIN42 and a set lifetime or is
 * refused with a 400 and a message. Polls for that code stay pending until the counter passes
 * pendingPolls and then return token tok9. The settings endpoint names the account only for that
 * bearer token. Each test sets the fields before openTrackingPage, then clicks rows by their
 * labels and waits on screen texts and the auth store.
 */
package app.ixrivo

import android.content.Context
import androidx.compose.ui.platform.ComposeScreen
import app.di.ServiceComponent
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.openRoute
import testutil.waitForTimed

/**
 * The Ixrivo account rows of the tracking page (route "trakt"): connect shows the PIN to enter,
 * its approval signs the profile in and names the account, disconnect signs it out and drops its
 * sync cache, cancelling a waiting PIN keeps it; while connected its anime id row moves the anime id source on; a refused PIN
 * request says why, an expired PIN is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class IxrivoSignInTest {
    /**
     * Sent as expires_in; a test sets 0 to get a code that has already expired.
     */
    private var pinExpiresIn = 600
    private var pinRefused = false
    /**
     * Post-increment compares before counting, so with pendingPolls at 2 the first two polls
     * answer pending and the third returns the token.
     */
    private var polls = 0
    /**
     * Int.MAX_VALUE keeps every poll pending, so a test can cancel while the code is still
     * waiting.
     */
    private var pendingPolls = 2
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/oauth/pin?client_id=YOUR_IXRIVO_CLIENT_ID" ->
                    if (pinRefused) MockResponse().setResponseCode(400).setBody("""{"error":"invalid_client","message":"Unknown client"}""")
                    else MockResponse().setBody("""{"result":"OK","user_code":"PIN42","verification_url":"http://pin.local","expires_in":$pinExpiresIn,"interval":1}""")
                "/oauth/pin/PIN42?client_id=YOUR_IXRIVO_CLIENT_ID" ->
                    if (polls++ < pendingPolls) MockResponse().setBody("""{"result":"KO","message":"Authorization pending"}""")
                    else MockResponse().setBody("""{"result":"OK","access_token":"tok9"}""")
                "/users/settings" ->
                    if (request.getHeader("Authorization") == "Bearer tok9") MockResponse().setBody("""{"user":{"name":"ixi"},"account":{"id":31}}""")
                    else MockResponse().setResponseCode(401)
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    @After
    fun stop() = server.shutdown()

    private fun openTrackingPage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ixrivo", Context.MODE_PRIVATE).edit()
            .putString("base_url", server.url("/").toString().trimEnd('/')).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openRoute(activity, "trakt", 21)
        // The disconnected status text shows that the page has drawn the Ixrivo rows.
        waitForTimed { "Ixrivo status disconnected" in ComposeScreen.texts() }
    }

    private val graph get() = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
    /**
     * Fetched from the graph and cast again on each access.
     */
    private val store get() = graph.service20.get() as IxrivoAuthStore

    @Test
    fun anApprovedPinSignsTheProfileInAndNamesTheAccount() {
        openTrackingPage()
        assertTrue(ComposeScreen.click("Ixrivo connect"))
        waitForTimed { "Go to http://pin.local and enter the Ixrivo code PIN42" in ComposeScreen.texts() }
        waitForTimed { "Ixrivo connected as: ixi" in ComposeScreen.texts() }
        assertEquals("tok9", store.currentState.accessToken)
        // Account id 31 comes from account.id in the settings answer.
        assertEquals(31L, store.currentMetadata().accountId)
        // At least three polls: two pending ones, then the approving one.
        assertTrue(polls >= 3)
        // A sync snapshot kept for the profile goes with the account.
        val profileId = store.currentState.profileId
        val syncStore = IxrivoStore(graph.service24.get() as com.sysalin.tv.data.local.PreferencesStore)
        // A placeholder snapshot, so the test can see the disconnect remove it.
        runBlocking { syncStore.saveSyncState(profileId, "{}") }
        assertTrue(ComposeScreen.click("Ixrivo disconnect"))
        // It asks first; the dialog's disconnect signs out.
        waitForTimed { ComposeScreen.findClickable("Action cancel") != null }
        // The dialog's confirm button is found under the label "Trakt disconnect".
        assertTrue(ComposeScreen.click("Trakt disconnect"))
        // Waits both for the status text and for the snapshot to be gone.
        waitForTimed { "Ixrivo status disconnected" in ComposeScreen.texts() && runBlocking { syncStore.getSyncSnapshot(profileId) } == null }
        assertEquals(null, store.currentState.accessToken)
    }

    @Test
    fun cancellingAWaitingPinDropsItAndKeepsTheSyncCache() {
        // Every poll stays pending, so the sign-in is still waiting when cancel is clicked.
        pendingPolls = Int.MAX_VALUE
        openTrackingPage()
        waitForTimed { store.currentState.profileId >= 0 }
        val profileId = store.currentState.profileId
        val syncStore = IxrivoStore(graph.service24.get() as com.sysalin.tv.data.local.PreferencesStore)
        runBlocking { syncStore.saveSyncState(profileId, "{}") }
        assertTrue(ComposeScreen.click("Ixrivo connect"))
        waitForTimed { "Go to http://pin.local and enter the Ixrivo code PIN42" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Ixrivo cancel sign in"))
        // Cancelling is expected to clear the stored pinSession and return to disconnected.
        waitForTimed { "Ixrivo status disconnected" in ComposeScreen.texts() && store.currentMetadata().pinSession == null }
        // The snapshot saved before connect is still there, unlike after a disconnect.
        assertTrue(runBlocking { syncStore.getSyncSnapshot(profileId) } != null)
    }

    @Test
    fun aRefusedPinRequestSaysWhyAndOffersConnectAgain() {
        pinRefused = true
        openTrackingPage()
        assertTrue(ComposeScreen.click("Ixrivo connect"))
        // The server's message is shown, and the connect row is clickable again.
        waitForTimed { "Unknown client" in ComposeScreen.texts() && ComposeScreen.findClickable("Ixrivo connect") != null }
    }

    @Test
    fun anExpiredPinIsDroppedWithoutATokenPoll() {
        pinExpiresIn = 0
        openTrackingPage()
        assertTrue(ComposeScreen.click("Ixrivo connect"))
        // The enter-code status and the disconnected status are both expected among the texts,
        // with the PIN session cleared.
        waitForTimed { "Ixrivo status enter code" in ComposeScreen.texts() && store.currentMetadata().pinSession == null && "Ixrivo status disconnected" in ComposeScreen.texts() }
        // No poll reached the server and no token was stored.
        assertEquals(0, polls)
        assertEquals(null, store.currentState.accessToken)
    }

    @Test
    fun aConnectedAccountsAnimeIdRowMovesTheSourceOn() {
        openTrackingPage()
        waitForTimed { store.currentState.profileId >= 0 }
        // Signs in directly through the store, without the PIN flow.
        store.updateIfMatching("tokA", store.currentState.toKey(), IxrivoStoredAuthMetadata(username = "ixa"))
        waitForTimed { "Ixrivo connected as: ixa" in ComposeScreen.texts() && "Tracking ixrivo anime id imdb" in ComposeScreen.texts() }
        // One click on the row moves the anime id source from imdb to mal.
        assertTrue(ComposeScreen.click("Tracking ixrivo anime id title"))
        waitForTimed { "Tracking ixrivo anime id mal" in ComposeScreen.texts() }
    }
}
