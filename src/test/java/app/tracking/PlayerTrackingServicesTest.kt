/*
 * Tests the scrobble path with fake providers and the tracking services that the app's graph
 * provides. ScrobbleCoordinator, built over a ScrobbleProviderRegistry, sends each command to the
 * signed-in providers and returns only the ones that threw. dispatchStopAndRestart sends only to
 * providers whose mode asks for it. Against the real graph, with nobody signed in, every tracker
 * service answers empty or null. Storing a token through StatusUpdateLambda for the active profile
 * makes IxrivoAuthRepository report signed in.
 */
package app.tracking

import app.di.ServiceComponent
import app.ixrivo.IxrivoAuthRepository
import app.ixrivo.IxrivoAuthStore
import app.ixrivo.StatusUpdateLambda
import app.ixrivo.IxrivoRelatedService
import app.sync.TraktEpisodeMapService
import app.sync.TraktRelatedRepository
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The tracking services the player takes from the app's graph. */
@RunWith(RobolectricTestRunner::class)
class PlayerTrackingServicesTest {
    /**
     * A fake that is its own ScrobbleProvider. It records each command before it may throw, so a
     * failing provider still shows what it was sent. Its signed-in state is a fixed StateFlow.
     */
    private class Provider(id: SyncProvider, signedIn: Boolean, override val mode: ScrobbleMode, val fails: Boolean) :
        TrackingProvider, ScrobbleProvider {
        val sent = ArrayList<PlayerCommand>()
        override val providerId = id
        override val descriptor = TrackingProviderDescriptor(id, id.displayName, setOf(ProviderCapability.SCROBBLE))
        override val state: StateFlow<Boolean> = MutableStateFlow(signedIn)
        override val scrobbleProvider: ScrobbleProvider get() = this
        override suspend fun scrobble(command: PlayerCommand, event: TrackingScrobbleEvent) {
            sent += command
            if (fails) throw IOException("down")
        }
    }

    /**
     * One event shared by both dispatches: a movie reference with only an IMDb id and no episode.
     */
    private val event = TrackingScrobbleEvent(
        TrackingMediaReference(MediaType2.MOVIE, "Film", 2020, TrackingExternalIds(imdb = "tt1"), null), 40.0,
    )

    @Test
    fun aScrobbleReachesEverySignedInProviderAndReportsOnlyTheFailedOnes() = runBlocking {
        val trakt = Provider(SyncProvider.TRAKT, signedIn = true, mode = ScrobbleMode.STOP_AND_RESTART, fails = true)
        val ixrivo = Provider(SyncProvider.IXRIVO, signedIn = true, mode = ScrobbleMode.NONE, fails = false)
        val privaVia = Provider(SyncProvider.PRIVAVIA, signedIn = false, mode = ScrobbleMode.NONE, fails = false)
        val coordinator = ScrobbleCoordinator(ScrobbleProviderRegistry(setOf(trakt, ixrivo, privaVia)))

        // trakt throws, so it is the only failure returned; ixrivo is signed in and gets START;
        // privaVia is signed out and is skipped.
        val failures = coordinator.dispatch(PlayerCommand.START, event)
        assertEquals(listOf(SyncProvider.TRAKT), failures.map { it.providerId })
        assertEquals(listOf(PlayerCommand.START), ixrivo.sent)
        assertTrue(privaVia.sent.isEmpty())

        // A seek goes as stop-and-restart only to the providers that ask for it.
        coordinator.dispatchStopAndRestart(listOf(trakt, ixrivo), PlayerCommand.STOP, event)
        // trakt asks for stop-and-restart and now has START then STOP; its IOException did not
        // escape dispatchStopAndRestart. ixrivo, in mode NONE, got nothing even though it was in
        // the list.
        assertEquals(listOf(PlayerCommand.START, PlayerCommand.STOP), trakt.sent)
        assertEquals(listOf(PlayerCommand.START), ixrivo.sent)
    }

    @Test
    fun signedOutTheTrackerServicesAskNothing() = runBlocking {
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val meta = Meta(id = "tt1", type = ContentType.SERIES, name = "Show", imdbId = "tt1")

        // A fresh app has no signed-in provider, so the dispatch has no failures.
        assertEquals(0, (graph.service140.get() as ScrobbleCoordinator).dispatch(PlayerCommand.START, event).size)
        assertNull((graph.service144.get() as TraktEpisodeMapService).getMappedEpisode("tt1", "series", "tt1:1:2", 1, 2, "Pilot"))
        assertTrue((graph.service149.get() as TraktRelatedRepository).getRelated(meta, "tt1", "series").isEmpty())
        assertFalse((graph.service145.get() as IxrivoAuthRepository).state.value.isAuthenticated)
        // An Ixrivo id needs no lookup.
        val target = (graph.service147.get() as IxrivoRelatedService).resolveExternalIds(meta.copy(id = "ixrivo:5", imdbId = null), "")
        // The "ixrivo:5" id gives id 5 directly, and a series maps to the type "show".
        assertEquals(5L, target?.ixrivoId)
        assertEquals("show", target?.type)
    }

    @Test
    fun anIxrivoTokenStoredForTheActiveProfileReadsSignedIn() = runBlocking {
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val store = graph.service20.get() as IxrivoAuthStore
        val auth = graph.service145.get() as IxrivoAuthRepository
        // The token below is written for profile 1, so the test first waits until the store's
        // state belongs to profile 1.
        withTimeout(30_000) { while (store.currentState.profileId != 1) delay(10) }
        // Applies token "tok-1" for profile 1 to the store's current state.
        StatusUpdateLambda(1, store, "tok-1").invoke(store.currentState)
        // The repository's authState then emits an authenticated state, within 30 seconds.
        assertTrue(withTimeout(30_000) { auth.authState.first { it.isAuthenticated } }.isAuthenticated)
    }
}
