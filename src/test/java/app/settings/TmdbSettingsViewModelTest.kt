/*
 * Tests SettingsViewModel over a TmdbSettingsDataStore on the test application, a real
 * TrailerService whose cache the test fills, an empty StreamSource and a CwEnrichCache. Events go
 * through onEvent, waitFor polls uiState until the change shows, and store.settings is then read
 * to check what was saved.
 */
package app.settings

import android.os.Looper
import app.content.TrailerService
import app.credentials.CredentialStores
import app.data.sync.StreamSource
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.data.local.CwEnrichCache
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.waitFor

@RunWith(RobolectricTestRunner::class)
class TmdbSettingsViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }
    private val profiles = ProfileManager(ProfileDataStore(context), PreferencesStore(context), CredentialStores.create(noop, noop, noop), context)
    private val store = TmdbSettingsDataStore(PreferencesStore(context), profiles)
    private val trailers = TrailerService()
    /**
     * The StreamSource object overrides nothing, so each of its members must come with a default
     * body.
     */
    private val viewModel = SettingsViewModel(store, trailers, object : StreamSource {}, CwEnrichCache(context))

    @Test
    fun togglesAreStoredUnderTheirOwnSetting() {
        viewModel.onEvent(ToggleEnabled(true))
        waitFor { viewModel.uiState.value.enabled }
        viewModel.onEvent(ToggleCollections(false))
        viewModel.onEvent(ToggleNetworks(false))
        // Both toggles are sent before waiting, so the wait covers both changes.
        waitFor { !viewModel.uiState.value.useCollections && !viewModel.uiState.value.useNetworks }
        val stored = runBlocking { store.settings.first() }
        assertTrue(stored.enabled)
        assertFalse(stored.useCollections)
        assertFalse(stored.useNetworks)
        // The toggles not touched keep their stored value of true.
        assertTrue(stored.useTrailers && stored.useEpisodes && stored.useProductions)
    }

    @Test
    fun onlyARealLanguageChangeClearsTheTrailerCaches() {
        // Waiting for the starting en makes sure the stored language has loaded before any event.
        waitFor { viewModel.uiState.value.language == "en" }
        trailers.trailerCache["tt1"] = "cached"
        // EN differs from en only in case: it is kept as given, but the trailer cache keeps its
        // entry.
        viewModel.onEvent(SetLanguageAction("EN"))
        waitFor { viewModel.uiState.value.language == "EN" }
        assertEquals("cached", trailers.trailerCache["tt1"])

        // de is a real change, so the trailer cache is emptied and the new language saved.
        viewModel.onEvent(SetLanguageAction("de"))
        waitFor { viewModel.uiState.value.language == "de" }
        assertTrue(trailers.trailerCache.isEmpty())
        assertEquals("de", runBlocking { store.settings.first() }.language)
    }
}
