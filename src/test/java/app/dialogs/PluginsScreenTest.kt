package app.dialogs

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.ClickableElement
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.di.ServiceComponent
import app.profile.ProfileManager
import com.sysalin.tv.data.local.PreferencesStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.sync2.StartupSyncService
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import java.net.InetSocketAddress
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import org.junit.Assert.assertEquals
import testutil.openSettingsTab
import testutil.waitFor as waitUntil

/**
 * The plugins route's screen: add a repository by its manifest URL, confirm a risky scraper, then delete it;
 * refresh it (a scraper file missing on the host, then a manifest the host no longer serves as JSON).
 */
@RunWith(RobolectricTestRunner::class)
class PluginsScreenTest {
    @Test
    fun addsARepositoryFromItsManifestAndDeletesIt() {
        // A repository host on this machine, serving one manifest.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/manifest.json") { exchange ->
            val body = """{"name":"Local Repo","version":"1.0","description":"Test scrapers","scrapers":[{"id":"ve","name":"Video Easy","filename":"ve.js","enabled":false}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val viewModel = hiltViewModel<PluginViewModel>(activity)
            // The graph hands out one plugin manager: the startup sync switches the same plugins.
            val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
            assertSame(viewModel.pluginManager, (graph.startupSyncServiceProvider.get() as StartupSyncService).pluginManager)

            activity.setContent { TextComposables.PluginsScreenContent(viewModel.uiState.collectAsState().value, viewModel, true) }
            waitUntil { activity.getString(R.string.plugin_add_repository) in ComposeScreen.texts() }
            // The empty URL field shows its placeholder, gone once a URL is typed.
            val placeholder = activity.getString(R.string.plugin_url_or_short_code_placeholder)
            assertTrue(placeholder in ComposeScreen.texts())
            assertTrue(ComposeScreen.enterText("http://localhost:${server.address.port}/manifest.json"))
            waitUntil { placeholder !in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(activity.getString(R.string.plugin_add_btn)))
            waitUntil { "Local Repo" in ComposeScreen.texts() }
            assertTrue("Test scrapers" in ComposeScreen.texts())

            // Enabling a VideoEasy scraper waits for the risk dialog's confirm.
            val scraper = viewModel.pluginManager.scrapers.value.single()
            viewModel.onEvent(ToggleScraper(scraper.id, true))
            waitUntil { activity.getString(R.string.plugin_risky_enable_title) in ComposeScreen.texts() }
            assertTrue(!viewModel.pluginManager.scrapers.value.single().enabled)
            assertTrue(ComposeScreen.click(activity.getString(R.string.action_apply)))
            waitUntil { viewModel.pluginManager.scrapers.value.single().enabled }
            waitUntil { activity.getString(R.string.plugin_risky_enable_title) !in ComposeScreen.texts() }

            // The group-by-repository switch and the repository's own switch are stored by the plugin manager.
            fun switches() = ComposeScreen.nodes().filter { it.kind == "Switch" }
            switches()[1].modifiers.filterIsInstance<ClickableElement>().single().onClick()
            switches()[2].modifiers.filterIsInstance<ClickableElement>().single().onClick()
            waitUntil { viewModel.pluginManager.isGroupStreamsByRepositoryEnabled() && !viewModel.pluginManager.repositories.value.single().enabled }
            // Grouping is kept in the active profile's plugin_settings store (the first commit's GroupStreamsSettingLambda).
            val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
            val pluginSettings = (graph.service24.get() as PreferencesStore).dataStoreFor(profileId, "plugin_settings")
            assertEquals(true, runBlocking { pluginSettings.data.first()[booleanPreferencesKey("group_streams_by_repository")] })

            assertTrue(ComposeScreen.click(activity.getString(R.string.action_delete)))
            waitUntil { "Local Repo" !in ComposeScreen.texts() }
            assertTrue(viewModel.pluginManager.repositories.value.isEmpty())
        } finally {
            server.stop(0)
        }
    }


    @Test
    fun refreshReportsAPartialDownloadThenAnInvalidManifest() {
        var manifest = """{"name":"Refresh Repo","version":"1.0","scrapers":[{"id":"rr-a","name":"A","filename":"a.js"},{"id":"rr-b","name":"B","filename":"b.js"}]}"""
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val body = when (exchange.requestURI.path) {
                "/manifest.json" -> manifest
                "/a.js" -> "function getStreams() { return []; }"
                else -> null
            }?.toByteArray()
            // Only the first scraper's file is on the host.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1L)
            exchange.responseBody.use { out -> body?.let { out.write(it) } }
        }
        server.start()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val viewModel = hiltViewModel<PluginViewModel>(activity)
            activity.setContent { TextComposables.PluginsScreenContent(viewModel.uiState.collectAsState().value, viewModel, true) }
            waitUntil { activity.getString(R.string.plugin_add_repository) in ComposeScreen.texts() }
            assertTrue(ComposeScreen.enterText("http://localhost:${server.address.port}/manifest.json"))
            assertTrue(ComposeScreen.click(activity.getString(R.string.plugin_add_btn)))
            waitUntil { "Refresh Repo" in ComposeScreen.texts() }

            // The manifest's new version replaces the stored repository's (matched by id, MultiDispatchFunction kind 22).
            manifest = manifest.replace("1.0", "1.1")
            assertTrue(ComposeScreen.click(activity.getString(R.string.cd_refresh)))
            val partial = activity.getString(R.string.plugin_refresh_partial, 1, 2)
            waitUntil { partial in ComposeScreen.texts() }
            assertEquals("1.1", viewModel.pluginManager.repositories.value.single().version)

            manifest = "<html>moved</html>"
            assertTrue(ComposeScreen.click(activity.getString(R.string.cd_refresh)))
            waitUntil { activity.getString(R.string.plugin_error_invalid_manifest) in ComposeScreen.texts() }
            // The repository stays as it was.
            assertTrue("Refresh Repo" in ComposeScreen.texts())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aPhoneProposesARepositoryThroughTheSetupServerAndTheTvConfirmsIt() {
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/manifest.json") { exchange ->
            val body = """{"name":"Phone Repo","version":"1.0","scrapers":[]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<PluginViewModel>(activity)
        try {
            // The plugins route (the settings tab's plugins row, RouteClickAction 22): its phone setup button starts the
            // LAN server and shows its address by the QR code.
            openSettingsTab()
            assertTrue(ComposeScreen.click(activity.getString(R.string.settings_section_plugins)))
            waitUntil { ComposeScreen.findClickable(activity.getString(R.string.plugin_manage_from_phone_title)) != null }
            assertTrue(ComposeScreen.click(activity.getString(R.string.plugin_manage_from_phone_title)))
            waitUntil { ComposeScreen.texts().any { it.startsWith("http://") } }
            val setup = ComposeScreen.texts().first { it.startsWith("http://") }

            // The phone's page sends its list; the TV shows the proposed change and applies it on confirm.
            val manifest = "http://localhost:${server.address.port}/manifest.json"
            val changeId = org.json.JSONObject(testutil.post("$setup/api/repositories", """{"urls":["$manifest"]}""").second).getString("changeId")
            waitUntil { "+ $manifest" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(activity.getString(R.string.action_apply)))
            waitUntil { "Phone Repo" in ComposeScreen.texts() }
            assertEquals("""{"status":"confirmed"}""", URL("$setup/api/changes/$changeId").readText())
            // The page lists the repositories by name (the first commit's PluginActionInvoker kind 6) under the app's wordmark (kind 7).
            val info = org.json.JSONObject(URL("$setup/api/state").readText()).getJSONArray("repositoryInfos").getJSONObject(0)
            assertEquals("Phone Repo" to manifest, info.getString("name") to info.getString("url"))
            assertTrue(URL("$setup/wordmark.png").readBytes().contentEquals(app.util2.AppUtils2.readWordmarkBytes(activity)))
        } finally {
            viewModel.onEvent(PluginActionSingleton.fifthAction)
            server.stop(0)
        }
    }
}
