/*
 * This test builds real preference, profile, settings and layout stores on the Robolectric
 * application, with a no-op auth provider for all three credential stores, and runs
 * ExperienceModeViewModel against them. It sets ADVANCED first, so the unchosen layout can be seen
 * before ESSENTIAL marks a layout as chosen.
 */
package ui.catalog2

import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.ProfileSettingsFlows
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.HomeLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExperienceModeViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The auth provider only has to take profile removal, which these steps never trigger.
     */
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }
    private val stores = PreferencesStore(context)
    private val profiles = ProfileManager(ProfileDataStore(context), stores, CredentialStores.create(noop, noop, noop), context)
    private val settings = ProfileSettingsFlows(stores, profiles)
    private val layout = LayoutPreferenceDataStore(stores, profiles)
    private val viewModel = ExperienceModeViewModel(settings, layout)

    @Test
    fun essentialStoresTheModeAndChoosesTheModernLayoutAdvancedLeavesTheLayout() = runBlocking {
        viewModel.setExperienceMode(ExperienceMode.ADVANCED)
        assertEquals("ADVANCED", settings.modeFlow.first())
        // Advanced stores the mode but leaves the layout choice open.
        assertFalse(layout.hasChosenLayout.first())

        viewModel.setExperienceMode(ExperienceMode.ESSENTIAL)
        assertEquals("ESSENTIAL", settings.modeFlow.first())
        // Essential also records a layout choice, and that choice is MODERN.
        assertTrue(layout.hasChosenLayout.first())
        assertEquals(HomeLayout.MODERN, layout.selectedLayout.first())
    }
}
