/*
 * Drives the settings screen's account rows through Robolectric against a MockWebServer that
 * answers each account API path with canned JSON and logs every path it receives. Mutable fields
 * steer the dispatcher. denied and limited turn the token and user endpoints into failures, and
 * polls makes the first token polls pending. The two body fields set the watched and playback
 * payloads before a page opens. Each test points the stored base_url at the server before it
 * builds MainActivity, then waits on the texts that ComposeScreen reports. Some tests also reach
 * into the application's service graph to seed stored accounts or to read sync state.
 */
package app.privavia

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeScreen
import androidx.navigation.NavHostController
import app.settings.SettingsScreen
import com.sysalin.tv.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor

/**
 * The PrivaVia settings page's account rows: connect shows the device code, an approved code
 * connects the profile and syncs it at once (watched titles stored), disconnect revokes it; a
 * refused code or a rate-limited sync shows why.
 */
@RunWith(RobolectricTestRunner::class)
class PrivaViaAccountPageTest {
    /**
     * When set before connecting, every device-token poll gets access_denied; this branch is
     * checked before the pending one, so the sign-in can never succeed.
     */
    private var denied = false
    private var limited = false
    /**
     * Counts token polls. Because of the post-increment, polls 0 and 1 get authorization_pending
     * and the third poll is the first to return tokens.
     */
    private var polls = 0
    /**
     * Defaults to empty lists, so tests that set nothing have no titles synced.
     */
    private var watchedBody = """{"movies":[]}"""
    private var playbackBody = "[]"
    /**
     * Every requested path with its query string, in arrival order; tests check it for the sync
     * and revoke calls.
     */
    private val paths = ArrayList<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // request.path includes the query, so the match below is an exact string: a sync
                // call whose query differs in any way falls through to the 404 branch.
                paths += request.path!!
                return when (request.path) {
                    "/oauth/device/code" -> MockResponse().setBody("""{"device_code":"dev7","user_code":"WXYZ","verification_uri":"http://link.local","expires_in":600,"interval":1}""")
                    "/oauth/device/token" -> when {
                        denied -> MockResponse().setResponseCode(400).setBody("""{"error":"access_denied"}""")
                        polls++ < 2 -> MockResponse().setResponseCode(400).setBody("""{"error":"authorization_pending"}""")
                        else -> MockResponse().setBody("""{"access_token":"a7","refresh_token":"r7","expires_in":3600}""")
                    }
                    "/user" -> if (limited) MockResponse().setResponseCode(429).setHeader("Retry-After", "120") else MockResponse().setBody("""{"id":77,"username":"zed"}""")
                    "/oauth/revoke" -> MockResponse().setBody("{}")
                    "/sync/last_activities" -> MockResponse().setBody("""{"server_time":"T1","watched_at":"T0"}""")
                    "/sync/watched?append_to_response=poster&limit=1000" -> MockResponse().setBody(watchedBody)
                    "/sync/playback" -> MockResponse().setBody(playbackBody)
                    "/sync/dropped?limit=1000" -> MockResponse().setBody("""{"movies":[{"dropped_at":"T6","movie":{"ids":{"imdb":"tt7"}}}]}""")
                    "/sync/seasons/dropped?limit=1000" -> MockResponse().setBody("""{"seasons":[]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Started inside the initializer, so server.url is usable before any test body runs; the
        // @After method shuts it down.
        start()
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Writes the server's URL without its trailing slash as base_url, using commit so the value is
     * in place before the activity reads it. Returns only once the page shows the disconnected
     * status, so every test starts from a settled signed-out page.
     */
    private fun openPrivaViaPage(): MainActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("privavia", Context.MODE_PRIVATE).edit()
            .putString("base_url", server.url("/").toString().trimEnd('/')).commit()
        // setup() takes the activity through create, start and resume before the page is shown.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        showPage(activity)
        waitFor { "Privavia status disconnected" in ComposeScreen.texts() }
        return activity
    }

    /**
     * Replaces the activity's content with the settings screen alone. waitFor retries the click on
     * the entry, found by its string resource, until the click reports success.
     */
    private fun showPage(activity: MainActivity) {
        activity.setContent { SettingsScreen(NavHostController(null)) }
        waitFor { ComposeScreen.click(activity.getString(com.sysalin.tv.R.string.privavia_title)) }
    }

    @Test
    fun anApprovedDeviceCodeConnectsAndSyncs() {
        openPrivaViaPage()
        assertTrue(ComposeScreen.click("Privavia connect"))
        waitFor { "Go to http://link.local and enter the code WXYZ" in ComposeScreen.texts() }
        waitFor { "Privavia connected as: zed" in ComposeScreen.texts() }
        waitFor { ComposeScreen.texts().any { it.startsWith("Privavia last synced") } }
        // Confirms that the sync reached the API, not just that the page shows a time.
        assertTrue("/sync/last_activities" in paths)
        // Disconnecting revokes the tokens at the API and signs the profile out here.
        assertTrue(ComposeScreen.click("Privavia disconnect"))
        // It asks first; the dialog's disconnect signs out.
        waitFor { ComposeScreen.findClickable("Action cancel") != null }
        // Confirms inside the dialog; the cancel control found above shows that the dialog is up.
        assertTrue(ComposeScreen.click("Trakt disconnect"))
        waitFor { "Privavia status disconnected" in ComposeScreen.texts() }
        assertTrue("/oauth/revoke" in paths)
        // Opened again, the page has no account to check.
        openPrivaViaPage()
        // Lets half a second of wall time pass, so that any account check the reopened page
        // started would have had time to show its result.
        val settled = System.currentTimeMillis() + 500
        waitFor { System.currentTimeMillis() > settled }
        assertTrue("Privavia authorization revoked" !in ComposeScreen.texts())
    }

    @Test
    fun aDeniedCodeEndsTheSignInWithItsReason() {
        denied = true
        openPrivaViaPage()
        assertTrue(ComposeScreen.click("Privavia connect"))
        waitFor { "Privavia access denied" in ComposeScreen.texts() && "Privavia connect" in ComposeScreen.texts() }
    }

    @Test
    fun aProfileSwitchClearsTheFormerProfilesSignInError() {
        denied = true
        openPrivaViaPage()
        assertTrue(ComposeScreen.click("Privavia connect"))
        waitFor { "Privavia access denied" in ComposeScreen.texts() }
        // Another profile made active: the view model's profile collector (the first commit's
        // IntChangeCollector) clears the tracker, so the former profile's error goes.
        val profiles = (RuntimeEnvironment.getApplication() as com.sysalin.tv.SysalinApplication).let { (it.b() as app.di.ServiceComponent).service9.get() } as app.profile.ProfileManager
        // addProfile returns null when no profile is added, as ProfileManagerTest shows at the
        // limit; !! makes that fail this test.
        val added = kotlinx.coroutines.runBlocking { profiles.addProfile("Kids", "#00FF00", "fox")!! }
        val store = com.sysalin.tv.data.local.ProfileDataStore(RuntimeEnvironment.getApplication())
        // Writes the active profile id straight into the profile DataStore instead of going
        // through the manager.
        kotlinx.coroutines.runBlocking { store.dataStore.edit { it[store.activeProfileIdKey] = added.id } }
        // Waits for the manager to see the new id as well as for the error to go, so the old state
        // cannot pass the check early.
        waitFor { profiles.activeProfileId.value == added.id && "Privavia access denied" !in ComposeScreen.texts() }
        assertTrue("Privavia connect" in ComposeScreen.texts())
    }

    @Test
    fun aRateLimitedSyncShowsWhyAndHoldsTheNextSync() {
        // limited makes /user answer 429 with a Retry-After of 120, so the sync after connecting
        // fails and the page reports the rate limit.
        limited = true
        val activity = openPrivaViaPage()
        assertTrue(ComposeScreen.click("Privavia connect"))
        waitFor { "Privavia rate limited" in ComposeScreen.texts() }
        // The API's Retry-After holds every further sync, a user's too.
        val sync = (activity.application as com.sysalin.tv.SysalinApplication).let { (it.b() as app.di.ServiceComponent).service161.get() } as privavia.SyncCoordinator
        // The scope from the current sync state is not null, because a sync was attempted. Asked
        // again with USER_INITIATED while the Retry-After hold is in force, requestSync returns no
        // job.
        org.junit.Assert.assertNull(sync.requestSync(sync.repository.syncState.value.scope!!, app.tracking.SyncTrigger.USER_INITIATED))
    }

    @Test
    fun anotherProfilesAccountIsNotShownAsConnected() {
        // The tokens are stored under profile 9301, not the active profile; the page reads only
        // the active profile's scope, so it stays on connect.
        val store = (RuntimeEnvironment.getApplication() as com.sysalin.tv.SysalinApplication).let { (it.b() as app.di.ServiceComponent).service15.get() } as PrivaViaAccountRepository
        store.save(AccountScope(9301, "privavia"), PrivaViaStoredAuth(tokens = PrivaViaTokens("a9", "r9", System.currentTimeMillis() + 3_600_000)))
        openPrivaViaPage()
        assertTrue("Privavia connect" in ComposeScreen.texts())
        assertTrue(ComposeScreen.texts().none { it.startsWith("Privavia connected as") })
    }

    @Test
    fun aSignedInAccountSyncsWhenThePageOpens() {
        // The sync stores the account's watched titles: a show's watched episodes come nested by
        // season, the same episode listed again on its own is kept once, and an entry without a
        // watch time is skipped. Of the paused playbacks, a dropped title's leaves the titles in
        // progress.
        watchedBody = """{"movies":[{"watched_at":"T3","movie":{"title":"Film","ids":{"imdb":"tt5"}}},{"movie":{"ids":{"imdb":"tt6"}}}],
            "shows":[{"last_watched_at":"T4","show":{"title":"Show","ids":{"tmdb":55}},"seasons":[{"number":1,"episodes":[{"number":2,"last_watched_at":"T5"}]}]}],
            "episodes":[{"watched_at":"T5","show":{"ids":{"tmdb":55}},"episode":{"season":1,"number":2}}]}"""
        playbackBody = """[{"id":7,"type":"episode","progress":"41.5","paused_at":"2026-01-02T00:00:00Z","show":{"title":"Show","ids":{"tmdb":55}},"episode":{"season":1,"number":3}},
            {"id":8,"type":"movie","progress":"50","paused_at":"2026-01-02T00:00:00Z","movie":{"title":"Dropped","ids":{"imdb":"tt7"}}}]"""
        val store = (RuntimeEnvironment.getApplication() as com.sysalin.tv.SysalinApplication).let { (it.b() as app.di.ServiceComponent).service15.get() } as PrivaViaAccountRepository
        // Stores tokens for profile 1 before the activity is built, so the page opens already
        // signed in and syncs as it opens.
        store.save(AccountScope(1, "privavia"), PrivaViaStoredAuth(tokens = PrivaViaTokens("a1", "r1", System.currentTimeMillis() + 3_600_000)))
        RuntimeEnvironment.getApplication().getSharedPreferences("privavia", Context.MODE_PRIVATE).edit()
            .putString("base_url", server.url("/").toString().trimEnd('/')).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        showPage(activity)
        waitFor { "Privavia connected as: zed" in ComposeScreen.texts() && ComposeScreen.texts().any { it.startsWith("Privavia last synced") } }
        val sync = (activity.application as com.sysalin.tv.SysalinApplication).let { (it.b() as app.di.ServiceComponent).service161.get() } as privavia.SyncCoordinator
        // Each key reads type:id source:id:season:episode, with -1 where there is none. tt6 is
        // missing because it has no watched_at, and the nested 1x2 and its flat duplicate collapse
        // into one EPISODE entry.
        org.junit.Assert.assertEquals(listOf("MOVIE:imdb:tt5:-1:-1", "SHOW:tmdb:55:-1:-1", "EPISODE:tmdb:55:1:2"), sync.repository.syncState.value.snapshot!!.watched.map { it.key() })
        // Only the show's 1x3 stays in progress; the tt7 playback is left out because
        // /sync/dropped lists tt7. The videoId reads tmdb:show:season:episode.
        org.junit.Assert.assertEquals(listOf("tmdb:55:1:3"), sync.repository.currentCatalog().inProgress.map { it.videoId })
    }
}
