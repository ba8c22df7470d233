/*
 * Checks how AddonViewModel installs addons by URL from two local addon servers, reorders them and
 * reports a failed install. Each install first sets the URL through an UpdateInstallUrl event,
 * then calls installAddon and waits for the state to settle. The reorder goes through
 * insertBaseUrl, and a second activity's view model must show the same order, so the order has to
 * be stored rather than only kept in memory.
 */
package app.catalog

import addonserver.LocalAddonServer
import android.os.Looper
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.MainActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.waitFor

@RunWith(RobolectricTestRunner::class)
class AddonViewModelTest {
    /**
     * The addon's name is its id in upper case, so server "two" installs as "TWO", which the
     * install message below checks.
     */
    private fun manifest(id: String) = JSONObject("""{"manifest": {"id": "$id", "name": "${id.uppercase()}", "version": "1.0.0", "resources": ["stream"]}}""")
    private val first = LocalAddonServer(manifest("one"), "localhost").apply { start() }
    private val second = LocalAddonServer(manifest("two"), "localhost").apply { start() }

    @After
    fun stop() {
        first.stop()
        second.stop()
    }

    @Test
    fun installsByUrlMovesAndReportsAFailedInstall() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vm = hiltViewModel<AddonViewModel>(activity)

        for (server in listOf(first, second)) {
            vm.onEvent(AddonsEvent.UpdateInstallUrl(server.baseUrl + "/manifest.json"))
            vm.installAddon()
            // Installing runs asynchronously, so the wait needs both isInstalling to be false and
            // the addon to be present.
            waitFor { !vm.uiState.value.isInstalling && vm.uiState.value.installedAddons.any { it.baseUrl == server.baseUrl } }
        }
        assertEquals(listOf("one", "two"), vm.uiState.value.installedAddons.map { it.id })
        assertEquals("Installed TWO", vm.uiState.value.transientMessage)
        assertEquals("", vm.uiState.value.installUrl)

        // Moving the second up puts it first, and the stored order follows; the first can't move further up.
        vm.insertBaseUrl(-1, second.baseUrl)
        vm.insertBaseUrl(-1, second.baseUrl)
        assertEquals(listOf("two", "one"), vm.uiState.value.installedAddons.map { it.id })
        val reopened = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A freshly built activity gets its own view model, which can only know this order by
        // reading it back from storage.
        waitFor { reopened.let { hiltViewModel<AddonViewModel>(it) }.uiState.value.installedAddons.map { it.id } == listOf("two", "one") }

        // A URL that serves no manifest installs nothing and says why.
        vm.onEvent(AddonsEvent.UpdateInstallUrl(first.baseUrl + "/missing"))
        vm.installAddon()
        waitFor { !vm.uiState.value.isInstalling }
        assertTrue(vm.uiState.value.transientMessageIsError)
        assertTrue(vm.uiState.value.error!!.startsWith("Could not install the addon"))
        // The failed install leaves both earlier addons in place.
        assertEquals(2, vm.uiState.value.installedAddons.size)
        assertFalse(vm.isProfileLocked())
    }
}
