/*
 * Builds HomeViewModel by hand over real preference-backed stores in the Robolectric application
 * context, sends it events, then waits for its UI state and reads the stores directly. One
 * PreferencesStore and ProfileManager are shared by every store, so what the view model writes is
 * what the direct reads see. Events are handled asynchronously, hence waitFor before each check.
 */
package app.settings

import android.os.Looper
import app.credentials.CredentialStores
import app.data.sync.StreamSource
import app.profile.AuthProvider
import app.profile.ProfileManager
import app.sync.AddonRepositoryImpl
import app.sync2.HomeCatalogSettingsSyncService
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.DiscoverKeys
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.HomeLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.waitFor

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The no-op AuthProvider fills all three slots of CredentialStores.create; onProfileRemoved
     * does nothing.
     */
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }
    private val stores = PreferencesStore(context)
    private val profiles = ProfileManager(ProfileDataStore(context), stores, CredentialStores.create(noop, noop, noop), context)
    private val layout = LayoutPreferenceDataStore(stores, profiles)
    private val badges = StreamBadgeSettingsDataStore(stores, profiles)
    /**
     * The StreamSource is an empty object overriding nothing; these tests send only layout and
     * discover events.
     */
    private val viewModel = HomeViewModel(
        context, layout, badges, TraktSettingsDataStore(stores, profiles), TrailerSettingsDataStore(stores, profiles),
        AddonRepositoryImpl(stores, profiles, OkHttpClient()), object : StreamSource {}, HomeCatalogSettingsSyncService(),
    )

    @Test
    fun selectingALayoutStoresItAndTheScreenShowsIt() {
        viewModel.onEvent(SelectLayout(HomeLayout.GRID))
        waitFor { viewModel.uiState.value.selectedLayout == HomeLayout.GRID }
        // Selecting a layout also marks that a layout was chosen, not just which one.
        assertTrue(viewModel.uiState.value.hasChosenLayout)
        assertEquals(HomeLayout.GRID, runBlocking { layout.selectedLayout.first() })
    }

    @Test
    fun discoverCanMoveBackToSearchAfterLeavingIt() {
        viewModel.onEvent(SetDiscoverLocation(DiscoverLocation.IN_SIDEBAR))
        waitFor { viewModel.uiState.value.discoverLocation == DiscoverLocation.IN_SIDEBAR }
        // Turning Discover off keeps the sidebar as the place it comes back to.
        viewModel.onEvent(SetDiscoverLocation(DiscoverLocation.OFF))
        waitFor { viewModel.uiState.value.discoverLocation == DiscoverLocation.OFF }
        // The last location before OFF is kept as the enum's name string under its own key, read
        // here from the raw data store.
        assertEquals("IN_SIDEBAR", runBlocking { layout.dataStore.data.first()[DiscoverKeys.lastNonOffDiscoverLocation] })
        // Moving from OFF to a new location must be allowed and stored, not held at the remembered
        // sidebar.
        viewModel.onEvent(SetDiscoverLocation(DiscoverLocation.IN_SEARCH))
        waitFor { viewModel.uiState.value.discoverLocation == DiscoverLocation.IN_SEARCH }
        assertEquals(DiscoverLocation.IN_SEARCH, runBlocking { layout.discoverLocation.first() })
    }
}
