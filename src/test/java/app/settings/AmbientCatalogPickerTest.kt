/*
 * Drives the settings screen of a Robolectric-launched MainActivity to pick screensaver catalogs,
 * and reads the picks back from the ambient settings store. An addon served locally with four
 * movie catalogs is fetched and cached first, so the picker has entries to list. Each loop turn
 * reopens the picker, picks the next catalog, then waits until the store and the row's count
 * agree.
 */
package app.settings

import addonserver.LocalAddonServer
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.catalog.AddonViewModel
import app.fetch.CatalogSuccess
import app.profile.ProfileManager
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.AmbientSettingsRepository
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.domain.model.AmbientModeSettings
import app.di.ServiceComponent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.openSettingsTab
import testutil.waitFor

/**
 * The screensaver's catalogs, picked on the settings tab's ambient mode section among the installed
 * addons' catalogs: each pick is stored at once, and no more than three are kept.
 */
@RunWith(RobolectricTestRunner::class)
class AmbientCatalogPickerTest {
    @Test
    fun pickedCatalogsAreStoredUpToThree() {
        // The manifest lists four catalogs, one more than the three the picker keeps, so the last
        // pick shows the cap.
        val server = LocalAddonServer(
            JSONObject("""{"manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "resources": ["catalog"],
                "catalogs": [{"type": "movie", "id": "a", "name": "Alpha"}, {"type": "movie", "id": "b", "name": "Beta"},
                {"type": "movie", "id": "c", "name": "Gamma"}, {"type": "movie", "id": "d", "name": "Delta"}]}}"""),
            "localhost",
        ).apply { start() }
        // The finally block stops the local addon server even when an assertion or waitFor fails.
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            openSettingsTab()
            val addons = hiltViewModel<AddonViewModel>(activity).addonRepository
            // fetchAddon's result is cast to CatalogSuccess, so a failed fetch fails the test here
            // rather than leaving the picker empty.
            runBlocking { addons.cacheAddons(listOf((addons.fetchAddon(server.baseUrl + "/manifest.json") as CatalogSuccess).data), true) }
            assertTrue(ComposeScreen.click("Ambient mode title"))
            val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
            // The repository is built over the application graph's preferences store and profile
            // manager, so it reads the picks the screen writes.
            val store = AmbientSettingsRepository(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager)
            // stored() blocks for the first emission of the settings flow and returns its catalog
            // keys.
            fun stored() = (runBlocking { store.settingsFlow.first() } as AmbientModeSettings).catalogKeys
            // The picker closes on each pick; it opens again from the section's row.
            for ((index, name) in listOf("Alpha", "Beta", "Gamma", "Delta").withIndex()) {
                waitFor { ComposeScreen.findClickable("Ambient mode catalogs") != null }
                assertTrue(ComposeScreen.click("Ambient mode catalogs"))
                waitFor { ComposeScreen.findClickable(name) != null }
                assertTrue(ComposeScreen.click(name))
                // The row counts the stored picks once the page has them.
                val count = minOf(index + 1, 3)
                // Both the stored size and the row's visible count must match, since the store and
                // the screen update at different moments.
                waitFor { stored().size == count && count.toString() in ComposeScreen.findClickable("Ambient mode catalogs")!!.texts() }
            }
            // Keys join addon id, type and catalog id with colons, and keep the order of picking;
            // Delta's key is absent.
            assertTrue(stored() == listOf("org.local:movie:a", "org.local:movie:b", "org.local:movie:c"))
        } finally {
            server.stop()
        }
    }
}
