/*
 * Tests settings stores against Robolectric's application context. Each test builds a store,
 * writes values through its setters, raw DataStore edits or numbered writer lambdas, and reads
 * them back with first() on the store's flows. The profile-scoped stores get a ProfileManager
 * whose auth providers do nothing, so they can resolve the active profile's store. Building a
 * second store over the same context checks what a fresh instance reads back after a restart.
 */
package com.sysalin.tv.data.local

import android.os.Looper
import androidx.datastore.preferences.core.edit
import app.settings.MoveRatingDown
import app.settings.PrivaViaViewModel
import com.sysalin.tv.data.remote.api.PrivaViaApi
import com.sysalin.tv.data.remote.dto.privavia.PrivaViaMediaRequestDto
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The device's player preferences, the PrivaVia ratings, debrid and tracking-source settings. */
@RunWith(RobolectricTestRunner::class)
class DeviceAndRatingsSettingsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun statsHudSwitchOffClearsShowingAndSettingsSurviveARestart() = runBlocking {
        val store = LocalSettingsStore(context)
        // Each writer runs inside its own edit transaction, so the four writes land in this order.
        store.dataStore.edit { LocalSettingsBooleanWriter(store, true, 1).invoke(it) }
        store.dataStore.edit { LocalSettingsBooleanWriter(store, true, 0).invoke(it) }
        store.dataStore.edit { LocalSettingsBooleanWriter(store, true, 3).invoke(it) }
        assertEquals(true, store.statsHudActive.first())
        store.dataStore.edit { LocalSettingsBooleanWriter(store, false, 1).invoke(it) }

        // A second instance over the same context has to read the persisted values instead of
        // sharing the first one's state.
        val restarted = LocalSettingsStore(context)
        assertEquals(false, restarted.preferencesFlow.first())
        assertEquals(false, restarted.statsHudActive.first())
        assertEquals(true, restarted.letterbox.first())
        assertEquals(false, restarted.surfaceFill.first())
    }

    /**
     * Profile removal is a no-op here; these providers are only needed to build CredentialStores.
     */
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }

    /**
     * Each call builds a new ProfileManager over the given PreferencesStore, so the manager and
     * the store under test resolve profiles through the same store provider.
     */
    private fun profiles(stores: PreferencesStore) =
        ProfileManager(ProfileDataStore(context), stores, CredentialStores.create(noop, noop, noop), context)

    @Test
    fun ratingOrderKeepsKnownSourcesAndShowsOnlyEnabledOnes() = runBlocking {
        val stores = PreferencesStore(context)
        val store = PrivaViaSettingsDataStore(stores, profiles(stores))
        // The stored list has a space, an unknown id and a duplicate. The expected order is "mal",
        // "imdb" and then the known sources that are missing, so entries are trimmed, "bogus" and
        // the second "mal" are dropped, and the rest are appended.
        store.dataStore.edit {
            it[store.listKey] = "mal, imdb,bogus,mal"
            it[store.thirdToggleKey] = false
            it[store.firstToggleKey] = true
        }
        // The key is trimmed on write, so "  key-1 " reads back as "key-1".
        store.setApiKey("  key-1 ")
        var settings = store.settings.first()
        assertEquals(listOf("mal", "imdb", "tmdb", "trakt", "letterboxd", "tomatoes", "audience", "metacritic"), settings.ratingOrder)
        // With thirdToggleKey false, only "imdb" drops out of the enabled order; the full
        // ratingOrder still lists it.
        assertEquals(listOf("mal", "tmdb", "trakt", "letterboxd", "tomatoes", "audience", "metacritic"), settings.enabledRatingOrder())
        assertEquals("key-1", settings.apiKey)
        assertEquals(true, settings.enabled)

        // A key that is only whitespace reads back as an empty string.
        store.setApiKey(" ")
        settings = store.settings.first()
        assertEquals("", settings.apiKey)
    }

    @Test
    fun movingARatingSourceDownSwapsItWithTheNextInTheStoredOrder() = runBlocking {
        val stores = PreferencesStore(context)
        val store = PrivaViaSettingsDataStore(stores, profiles(stores))
        // Every method of this stub throws, so the test fails if moving a source reaches the
        // network.
        val unused = object : PrivaViaApi {
            override suspend fun getUser(apiKey: String): Response<Unit> = error("not asked")
            override suspend fun getMedia(provider: String, mediaType: String, mediaId: String, apiKey: String, appendToResponse: String) = error("not asked")
            override suspend fun getMediaBatch(provider: String, mediaType: String, apiKey: String, body: PrivaViaMediaRequestDto) = error("not asked")
        }
        val viewModel = PrivaViaViewModel(store, unused)
        // The order is taken from the view model's state as built, before any stored settings have
        // been collected.
        val shown = viewModel.uiState.value.providerOrder
        viewModel.onEvent(MoveRatingDown(shown[0]))
        // The view model writes asynchronously. Each pass drains the main looper so work on the
        // main dispatcher runs, then re-reads the stored order, for at most 30 seconds. The loop
        // ends once the first two stored entries are swapped.
        val end = System.currentTimeMillis() + 30_000
        while (store.settings.first().ratingOrder.take(2) != listOf(shown[1], shown[0])) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun debridResolverIsThePreferredServiceWithAKeyElseTheFirstWithOne() = runBlocking {
        val stores = PreferencesStore(context)
        val store = BellebexRepository(stores, profiles(stores))
        // The preferred service, premiumize, has no key yet, so the resolver falls back to
        // realdebrid, the first service with a key.
        store.setPreferredResolverProviderId("premiumize")
        // The key is trimmed, so " rd " reads back as "rd".
        store.setApiKey("realdebrid", " rd ")
        store.setEnabled(true)
        var settings = store.settings.first()
        assertEquals("realdebrid", settings.activeResolverProviderId)
        assertEquals("rd", settings.apiKeyFor("realdebrid"))
        assertEquals(true, settings.canResolvePlayableLinks)

        // Once the preferred service has a key, it wins over the first one that has a key.
        store.setApiKey("premiumize", "pm")
        assertEquals("premiumize", store.settings.first().activeResolverProviderId)

        // With no key left, there is no resolver, and links can't be resolved even though the
        // service is still enabled.
        store.setApiKey("realdebrid", "")
        store.setApiKey("premiumize", "")
        settings = store.settings.first()
        assertEquals(null, settings.activeResolverProviderId)
        assertEquals(false, settings.canResolvePlayableLinks)
    }

    @Test
    fun progressSourceIsKeptPerProfileAndAnUnknownNameFallsBackToOwnSync() = runBlocking {
        val stores = PreferencesStore(context)
        val store = TraktSettingsDataStore(stores, profiles(stores))
        // A raw "TRAKT" under nameKey decides getWatchProgressSource for profile 3, while the
        // saved source is a separate value. Profile 4 has nothing stored and gets SYSALIN_SYNC.
        store.profileDataStore(3).edit { it[store.nameKey] = "TRAKT" }
        store.setSavedWatchProgressSource(WatchProgressSource.IXRIVO, 3)
        assertEquals(WatchProgressSource.TRAKT, store.getWatchProgressSource(3))
        assertEquals(WatchProgressSource.IXRIVO, store.getSavedWatchProgressSource(3))
        assertEquals(WatchProgressSource.SYSALIN_SYNC, store.getWatchProgressSource(4))

        // A name that matches no source falls back to SYSALIN_SYNC, and saving null clears the
        // saved source.
        store.profileDataStore(3).edit { it[store.nameKey] = "GONE" }
        store.setSavedWatchProgressSource(null, 3)
        assertEquals(WatchProgressSource.SYSALIN_SYNC, store.getWatchProgressSource(3))
        assertEquals(null, store.getSavedWatchProgressSource(3))
    }

    @Test
    fun continueWatchingDaysCapIsClampedAndZeroKeepsEveryAge() = runBlocking {
        val stores = PreferencesStore(context)
        val store = TraktSettingsDataStore(stores, profiles(stores))
        // With nothing stored, the cap reads as 60.
        assertEquals(60, store.daysCapFlow.first())
        // Pairs of stored and read values: 3 is raised to 7, 400 is lowered to 365, and 0 and 30
        // come back unchanged.
        for ((stored, read) in listOf(3 to 7, 400 to 365, 0 to 0, 30 to 30)) {
            store.dataStore.edit { it[store.daysKey] = stored }
            assertEquals(read, store.daysCapFlow.first())
        }
        store.dataStore.edit { it[store.enabledKey] = false }
        assertEquals(false, store.isEnabled.first())
    }

    @Test
    fun layoutSettingsKeepTheirBoundsAndDependentSwitches() = runBlocking {
        val stores = PreferencesStore(context)
        val layout = LayoutPreferenceDataStore(stores, profiles(stores))
        // The layout page's number events write through PreferenceWriter (PreloadCoroutine): 0 edge strength, 2 coverage, 3 delay, 6/5 width/height.
        suspend fun write(value: Int, mode: Int) { layout.dataStore.edit { PreferenceWriter(layout, value, mode)(it) } }
        // Out-of-range writes: an edge strength of 150 reads as 100, a coverage of -5 reads as 0
        // and a delay of -1 reads as 0. A width of 140 and a height of 210 are kept.
        write(150, 0)
        write(-5, 2)
        write(-1, 3)
        write(140, 6)
        write(210, 5)
        val stored = layout.dataStore.data.first()
        assertEquals(100 to 0, stored[layout.cardDepthEdgeStrengthKey] to stored[layout.cardDepthEdgeCoverageKey])
        assertEquals(0, layout.focusedPosterBackdropExpandDelaySeconds.first())
        assertEquals(140 to 210, layout.posterCardWidthDp.first() to layout.posterCardHeightDp.first())
        // A zero width and height don't read back as 0; they read back as 126 by 189.
        write(0, 6)
        write(0, 5)
        assertEquals(126 to 189, layout.posterCardWidthDp.first() to layout.posterCardHeightDp.first())
        // Turning the backdrop expand off turns its trailer off and mutes it again.
        layout.setFocusedPosterBackdropExpandEnabled(true)
        layout.setFocusedPosterBackdropTrailerEnabled(true)
        layout.setFocusedPosterBackdropTrailerMuted(false)
        layout.setFocusedPosterBackdropExpandEnabled(false)
        assertEquals(false to true, layout.focusedPosterBackdropTrailerEnabled.first() to layout.focusedPosterBackdropTrailerMuted.first())
        // After a mode 4 write of 30, resetPosterCardSize leaves the corner radius read as 12.
        write(30, 4)
        layout.resetPosterCardSize()
        assertEquals(12, layout.posterCardCornerRadiusDp.first())
    }
}
