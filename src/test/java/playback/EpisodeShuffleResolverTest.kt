/*
 * Builds a real episode-shuffle resolver on Robolectric-backed preference stores and checks,
 * through resolveNextEpisode and isShuffleEnabled, which episode follows a given one. Every
 * collaborator shares one PreferencesStore and ProfileManager, so a value one store writes for the
 * active profile is what the resolver reads back. That covers the series' shuffle settings, the
 * layout switch and the watched list. The first test walks the videos in season and episode order.
 * The second switches shuffle on in two places before it expects a shuffled pick.
 */
package playback

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import app.sync.WatchProgressRepository2
import com.sysalin.tv.data.local.EPISODE_SHUFFLE_ENABLED
import com.sysalin.tv.data.local.EpisodeShuffleRepository
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.EpisodeShuffle
import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchedItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The episode after this one: in order with shuffle off, a random unwatched one of the series with shuffle on. */
@RunWith(RobolectricTestRunner::class)
class EpisodeShuffleResolverTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * An AuthProvider whose removal hook does nothing; the same object fills all three slots that
     * CredentialStores.create takes here.
     */
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }
    private val stores = PreferencesStore(context)
    private val profiles = ProfileManager(ProfileDataStore(context), stores, CredentialStores.create(noop, noop, noop), context)
    private val layout = LayoutPreferenceDataStore(stores, profiles)
    private val shuffleStore = EpisodeShuffleRepository(stores, profiles, layout)
    private val watched = WatchedItemsPreferences(stores)
    private val resolver = EpisodeShuffleResolver(shuffleStore, EpisodeShuffle(), WatchProgressRepository2(LocalDao(stores), profiles), watched, profiles)
    /**
     * The active profile when the test is built; every request and every store write below uses
     * it, so the resolver reads back what the test saved.
     */
    private val profileId = profiles.activeProfileId.value
    /**
     * The list is not in season and episode order and holds a season-0 special. The cases below
     * show that the next episode is found by its numbers, not by its list position.
     */
    private val videos = listOf(
        Video("e3", season = 1, episode = 3, released = "2999-01-01"), Video("e1", season = 1, episode = 1),
        Video("e2", season = 1, episode = 2), Video("s2e1", season = 2, episode = 1), Video("special", season = 0, episode = 1),
    )

    /**
     * Only season and episode vary, while the video id "e2" and the other fields stay fixed, so
     * each case differs just by which episode counts as current.
     */
    private fun request(season: Int?, episode: Int?) =
        AutoNextRequest("tt1", "series", "Show", season, episode, null, "e2", 0, 1, null, null, profileId)

    @Test
    fun inOrderTheNextEpisodeThenTheNextSeasonAndAnUnreleasedOneIsNotPlayed() = runBlocking {
        // From 1x1 the next in order is e2, although e3 comes before e1 in the list.
        assertEquals(ExternalNextEpisodeSnapshot(true, "e2", 1, 2), resolver.resolveNextEpisode(request(1, 1), videos, null))
        // Episode 3 is listed but not released yet: resolved, with nothing to play.
        assertEquals(ExternalNextEpisodeSnapshot.RESOLVED, resolver.resolveNextEpisode(request(1, 2), videos, null))
        // After the last listed episode of season 1, play moves on to the first episode of season
        // 2.
        assertEquals(ExternalNextEpisodeSnapshot(true, "s2e1", 2, 1), resolver.resolveNextEpisode(request(1, 3), videos, null))
        // Nothing follows season 2's only episode: this is RESOLVED rather than UNRESOLVED, and
        // the season-0 special is not taken as next.
        assertEquals(ExternalNextEpisodeSnapshot.RESOLVED, resolver.resolveNextEpisode(request(2, 1), videos, null))
        // Without an episode, or with one the list doesn't hold, nothing is known.
        assertEquals(ExternalNextEpisodeSnapshot.UNRESOLVED, resolver.resolveNextEpisode(request(1, null), videos, null))
        assertEquals(ExternalNextEpisodeSnapshot.UNRESOLVED, resolver.resolveNextEpisode(request(1, 9), videos, null))
    }

    @Test
    fun shuffleOnPicksAnUnwatchedOtherEpisodeOnlyWhenLayoutAndSeriesSwitchItOn() = runBlocking {
        // Shuffle saved on for this series alone is not enough: the check right after it still
        // answers false.
        shuffleStore.saveSettings("tt1", EpisodeShuffleSettings(enabled = true), profileId)
        assertEquals(false, resolver.isShuffleEnabled(request(1, 1)))
        // Writes the layout switch straight into the profile's DataStore, under the store name
        // LayoutPreferenceDataStore uses, so no UI is needed.
        stores.dataStoreFor(profileId, LayoutPreferenceDataStore.STORE_NAME).edit { it[EPISODE_SHUFFLE_ENABLED] = true }
        assertTrue(resolver.isShuffleEnabled(request(1, 1)))
        // 1x3 and the special are marked watched. With e1 current and e2 passed as excluded, s2e1
        // is the only episode left.
        watched.addWatchedItems(listOf(WatchedItem("tt1", "series", "Show", 1, 3, 1L), WatchedItem("tt1", "series", "Show", 0, 1, 1L)), profileId)
        // The pick is random, so it is repeated; with one candidate left, each run must land on
        // it.
        repeat(5) {
            val pick = resolver.resolveNextEpisode(request(1, 1), videos, "e2")
            // Not the current episode, not the excluded one, not a watched one: only season 2's remains.
            assertEquals(ExternalNextEpisodeSnapshot(true, "s2e1", 2, 1, true), pick)
        }
        // The same request for a movie: shuffle is off for it even with both switches on.
        assertEquals(false, resolver.isShuffleEnabled(request(1, 1).copy(type = "movie")))
    }
}
