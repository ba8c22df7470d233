/*
 * Checks how NavControllerEffect handles an auto-next event left pending in the auto-play guard of
 * the activity's playback tracker. A MainActivity is built by hand with its own
 * ExternalPlaybackTracker. A bare controller is set over three destinations. Each delivery sets
 * the guard's pending event, runs the effect once and checks the back stack. Every delivery must
 * leave the pending event cleared. All three deliveries share one controller and run in order, so
 * each later check starts from the stack the earlier ones left.
 */
package shell

import android.os.SystemClock
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.credentials.CredentialStores
import app.di.ServiceComponent
import app.sync.MetaRepository
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import playback.EpisodeShuffleResolver
import app.profile.AuthProvider
import app.profile.ProfileManager
import app.sync.WatchProgressRepository2
import app.tracking.ScrobbleCoordinator
import app.tracking.ScrobbleProviderRegistry
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playback.AutoNextEvent
import playback.ExternalPlaybackTracker

/** A fresh auto-play-next event opens the next episode's streams once; a stale one only clears. */
@RunWith(RobolectricTestRunner::class)
class NavControllerEffectTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * An AuthProvider whose only hook does nothing, passed in all three credential store slots.
     */
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }
    private val stores = PreferencesStore(context)
    private val graph = (context as SysalinApplication).b() as ServiceComponent
    /**
     * The activity is constructed but never launched, so only the tracker the effect reads is set
     * on it. The profile and progress pieces are built over the same preferences store; the rest
     * come from the app graph.
     */
    private val activity = MainActivity().apply {
        val profiles = ProfileManager(ProfileDataStore(context), stores, CredentialStores.create(noop, noop, noop), context)
        externalPlaybackTracker = ExternalPlaybackTracker(
            profiles, WatchProgressRepository2(LocalDao(stores), profiles), ScrobbleCoordinator(ScrobbleProviderRegistry(emptySet())),
            graph.service35.get() as PlayerSettingsDataStore, graph.service75.get() as EpisodeShuffleResolver, graph.service52.get() as MetaRepository,
        )
    }
    /**
     * A controller with no context, holding just the routes the effect can land on and starting at
     * home.
     */
    private val nav = NavHostController(null).apply {
        graph = NavGraphBuilder("home").apply {
            addDestination(NavDestination("home"))
            addDestination(NavDestination(STREAM))
            addDestination(NavDestination("player"))
        }.build()
    }

    /**
     * Shared by all three deliveries: a fixed episode event stamped with the given
     * elapsed-realtime time, then one pass of the effect.
     */
    private fun deliver(createdAtMs: Long) = runBlocking {
        val guard = activity.externalPlaybackTracker.autoPlayGuard
        guard.pendingEvent.value = AutoNextEvent(
            "tt7:1:3", "series", "Show", null, null, null, 1, 3, "Three", "tt7", null, createdAtMs
        )
        // Unconfined runs the effect's body on this thread up to its first suspension, so the
        // event is handled before cancel. Without the cancel, runBlocking would wait on the
        // still-running child.
        val job = launch(Dispatchers.Unconfined) { NavControllerEffect(20, activity, nav, null).invoke(this) }
        job.cancel()
        assertNull(guard.pendingEvent.value)
    }

    @Test
    fun freshEventOpensStreamsAndStaleEventIsDropped() {
        // Stamped a minute before now, the event is treated as stale: it is cleared and the stack
        // stays at home.
        deliver(SystemClock.elapsedRealtime() - 60_000L)
        assertEquals("home", nav.currentBackStackEntry!!.destination.route)

        // Stamped now, it opens the streams route, with the event's id as the videoId argument.
        deliver(SystemClock.elapsedRealtime())
        val entry = nav.currentBackStackEntry!!
        assertEquals(STREAM, entry.destination.route)
        assertEquals("tt7:1:3", entry.arguments!!.getString("videoId"))

        // From the player over the streams, the streams left are popped with it: back goes home.
        nav.navigate("player")
        // This third delivery starts with the player on top of the earlier streams entry.
        deliver(SystemClock.elapsedRealtime())
        assertEquals(STREAM, nav.currentBackStackEntry!!.destination.route)
        // Home directly under the new streams entry shows the old streams and player entries were
        // removed, not stacked beneath.
        assertEquals("home", nav.previousBackStackEntry!!.destination.route)
    }

    private companion object {
        /**
         * The streams route pattern registered as a destination above. The route the effect
         * navigates to must match it, or navigate finds no destination.
         */
        const val STREAM = "stream/{videoId}/{contentType}/{title}?poster={poster}&backdrop={backdrop}&logo={logo}&season={season}&episode={episode}&episodeName={episodeName}&genres={genres}&year={year}&contentId={contentId}&contentName={contentName}&runtime={runtime}&manualSelection={manualSelection}&returnToDetailOnBack={returnToDetailOnBack}&returnToHomeOnBack={returnToHomeOnBack}&startFromBeginning={startFromBeginning}&contentLanguage={contentLanguage}&profileId={profileId}"
    }
}
