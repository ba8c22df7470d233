package app.catalog

import addonserver.LocalAddonServer
import androidx.compose.foundation.ClickableElement
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.AuthManager
import backend.LocalBackend
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.URL
import testutil.openSettingsTab
import testutil.startWithBackend
import testutil.waitFor
import testutil.waitForTimed

/**
 * The addon_manager tab (the settings tab's addons row): install an addon by URL, refresh it, switch it off, remove it, open the catalog order;
 * the refresh card pulls a signed-in account's addons of the profile first, and a change made here goes to that account;
 * a phone sends an addon list through the config server, the TV rejects one change and confirms the next; the
 * essential setup of a first launch takes its first addon the same way.
 */
@RunWith(RobolectricTestRunner::class)
class AddonManagerScreenTest {
    private val served = JSONObject("""{"manifest": {"id": "org.local", "name": "Local Streams", "version": "2.1.0", "description": "Streams from here", "resources": ["stream"]}}""")
    private val server = LocalAddonServer(served, "localhost").apply { start() }

    @After
    fun stop() = server.stop()

    @Test
    fun installsByUrlSwitchesOffAndRemoves() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun text(id: Int) = activity.getString(id)
        // The settings tab's addons row opens the tab (RouteClickAction 21).
        openSettingsTab()
        assertTrue(ComposeScreen.click(text(R.string.addon_title)))

        waitFor { text(R.string.addon_empty) in ComposeScreen.texts() }
        // The URL field opens on a press; Done is not needed, the install button installs.
        assertTrue(ComposeScreen.click(text(R.string.addon_install_placeholder)))
        waitFor { ComposeScreen.textFields().isNotEmpty() }
        assertTrue(ComposeScreen.enterText(server.baseUrl + "/manifest.json"))
        assertTrue(ComposeScreen.click(text(R.string.addon_install_btn)))
        waitFor { "Local Streams" in ComposeScreen.texts() }
        assertTrue("v2.1.0 · Streams from here" in ComposeScreen.texts())
        // The refresh card (AddonSurfaceContent) reloads each installed addon's manifest.
        served.getJSONObject("manifest").put("version", "2.2.0")
        assertTrue(ComposeScreen.click(text(R.string.addon_refresh_action)))
        waitFor { "v2.2.0 · Streams from here" in ComposeScreen.texts() }

        val viewModel = hiltViewModel<AddonViewModel>(activity)
        ComposeScreen.nodes().first { it.kind == "Switch" }.modifiers.filterIsInstance<ClickableElement>().first().onClick()
        waitFor { runBlocking { viewModel.addonRepository.installedAddons.first().single().enabled } == false }

        // Removing asks first; keeping leaves the addon, confirming removes it.
        assertTrue(ComposeScreen.click(text(R.string.addon_remove)))
        waitFor { text(R.string.addon_delete_no) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(text(R.string.addon_delete_no)))
        waitFor { text(R.string.addon_delete_no) !in ComposeScreen.texts() }
        assertTrue("Local Streams" in ComposeScreen.texts())
        assertTrue(ComposeScreen.click(text(R.string.addon_remove)))
        waitFor { text(R.string.addon_delete_yes) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(text(R.string.addon_delete_yes)))
        waitFor { text(R.string.addon_empty) in ComposeScreen.texts() }
        // The screen drops the row at once; the store commits the removal after its file write.
        waitFor { runBlocking { viewModel.addonRepository.installedAddons.first() }.isEmpty() }

        // Move up on the last row swaps it with the one before (AddonBaseUrlAction, which brings its row into view).
        val pair = listOf("Alpha", "Beta").map { com.sysalin.tv.domain.model.Addon(it, it, "http://127.0.0.1:9/$it") }
        runBlocking { viewModel.addonRepository.cacheAddons(pair, true) }
        waitFor { "Beta" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(text(R.string.addon_move_up)))
        waitFor { runBlocking { viewModel.addonRepository.installedAddons.first() }.map { it.id } == listOf("Beta", "Alpha") }

        assertTrue(ComposeScreen.click(text(R.string.addon_reorder_title)))
        waitFor { text(R.string.catalog_order_title) in ComposeScreen.texts() }
        // Back on the addon manager, the card left through takes the focus again (ToggleAction 15, ResumeSyncObserver).
        ComposeScreen.clearFocus()
        assertTrue(ComposeScreen.pressBack())
        waitForTimed { ComposeScreen.focused?.texts()?.contains(text(R.string.addon_reorder_title)) == true }
    }

    @Test
    fun aFailedInstallShowsWhyUnderTheInstallCard() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun text(id: Int) = activity.getString(id)
        openSettingsTab()
        assertTrue(ComposeScreen.click(text(R.string.addon_title)))
        // The heading, the install button's label, the error line and the open field's placeholder are the first
        // commit's ComposeContentLambda2 17-19 and 22.
        waitFor { text(R.string.addon_installed_section) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(text(R.string.addon_install_placeholder)))
        waitFor { ComposeScreen.textFields().isNotEmpty() }
        assertTrue(text(R.string.addon_install_placeholder) in ComposeScreen.texts())
        assertTrue(ComposeScreen.enterText(server.baseUrl + "/gone/manifest.json"))
        assertTrue(ComposeScreen.click(text(R.string.addon_install_btn)))
        val failed = activity.getString(R.string.addon_install_error, "")
        waitFor { ComposeScreen.texts().any { it.startsWith(failed) } }
        assertTrue(text(R.string.addon_install_btn) in ComposeScreen.texts())
    }

    @Test
    fun aPhoneSendsAnAddonListThroughTheConfigServerAndTheTvConfirmsIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun text(id: Int) = activity.getString(id)
        val viewModel = hiltViewModel<AddonViewModel>(activity)
        try {
            openSettingsTab()
            assertTrue(ComposeScreen.click(text(R.string.addon_title)))
            // The phone install card starts the config server; the web config section shows its address by the QR code.
            waitFor { ComposeScreen.findClickable(text(R.string.addon_manage_from_phone_title)) != null }
            assertTrue(ComposeScreen.click(text(R.string.addon_manage_from_phone_title)))
            waitFor { ComposeScreen.texts().any { it.startsWith("http://") } }
            val setup = ComposeScreen.texts().first { it.startsWith("http://") }

            // The preview names the new addon from its manifest; rejecting it leaves the list empty.
            val rejected = propose(setup)
            waitFor { "+ Local Streams" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(text(R.string.addon_confirm_reject)))
            waitFor { "+ Local Streams" !in ComposeScreen.texts() }
            assertEquals("""{"status":"rejected"}""", URL("$setup/api/changes/$rejected").readText())
            assertTrue(viewModel.uiState.value.installedAddons.isEmpty())

            // An addon whose manifest can't be read keeps its address in the preview; confirming it changes nothing.
            val missing = server.baseUrl + "/gone/manifest.json"
            propose(setup, missing)
            waitFor { "+ $missing" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(text(R.string.addon_confirm_confirm)))
            waitFor { activity.getString(R.string.addon_install_error, missing) in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(text(R.string.addon_confirm_reject)))
            assertTrue(viewModel.uiState.value.installedAddons.isEmpty())

            val confirmed = propose(setup)
            waitFor { "+ Local Streams" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(text(R.string.addon_confirm_confirm)))
            waitFor { "v2.1.0 · Streams from here" in ComposeScreen.texts() }
            assertEquals("""{"status":"confirmed"}""", URL("$setup/api/changes/$confirmed").readText())
            waitFor { runBlocking { viewModel.addonRepository.installedAddons.first() }.single().baseUrl == server.baseUrl }
        } finally {
            viewModel.stopConfigServer()
        }
    }

    @Test
    fun theEssentialSetupTakesItsFirstAddonFromAPhone() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<AddonViewModel>(activity)
        try {
            waitFor { "Get started" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Get started"))
            waitFor { "Experience mode essential" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Experience mode essential"))
            val setupTitle = activity.getString(R.string.essential_setup_title)
            waitFor { setupTitle in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(activity.getString(R.string.essential_addon_show_qr)))
            waitFor { ComposeScreen.texts().any { it.startsWith("http://") } }
            propose(ComposeScreen.texts().first { it.startsWith("http://") })
            waitFor { "+ Local Streams" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(activity.getString(R.string.addon_confirm_confirm)))
            // With an addon installed, essential mode goes on to the shell.
            waitFor { setupTitle !in ComposeScreen.texts() }
        } finally {
            viewModel.stopConfigServer()
        }
    }

    /** A signed-in account's addons (the backend's addons rows of the active profile) come in on the refresh card (SyncAddonsAction.onFetchClicked), then their manifests. */
    @Test
    fun theRefreshCardPullsTheAccountsAddonsOfTheProfile() {
        val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }
        try {
            val (activity, viewModel, graph) = startWithBackend(backend.baseUrl, AddonViewModel::class)
            val auth = graph.authManagerProvider.get() as AuthManager
            runBlocking {
                withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } }
                assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess)
                val user = withTimeout(30_000) { auth.authState.first { it is AuthState.FullAccount } as AuthState.FullAccount }.userId
                val rows = viewModel.startupSyncService.remoteClient.postgrest.from("addons")
                fun row(profile: Int, name: String) = buildJsonObject {
                    put("user_id", user); put("profile_id", profile); put("url", server.baseUrl + "/manifest.json")
                    put("name", name); put("enabled", false); put("sort_order", 0)
                }
                rows.insert(row(2, "Other Profile"))
                rows.insert(row(1, "Account Streams"))
            }
            openSettingsTab()
            assertTrue(ComposeScreen.click(activity.getString(R.string.addon_title)))
            waitFor { activity.getString(R.string.addon_empty) in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(activity.getString(R.string.addon_refresh_action)))
            // The row comes in switched off as the account keeps it; once the pull has ended its manifest is read
            // (SyncAddonsAction.onSyncSuccess), which names it and gives its version and description.
            waitFor { "v2.1.0 · Streams from here" in ComposeScreen.texts() }
            val installed = runBlocking { viewModel.addonRepository.installedAddons.first() }.single()
            assertEquals(listOf("Local Streams", false, listOf("stream")), listOf(installed.name, installed.enabled, installed.resources.map { it.name }))
        } finally {
            backend.stop()
        }
    }

    /** An account's row whose address ends with a slash comes in under its canonical address, and goes back with one slash before manifest.json. */
    @Test
    fun anAccountRowEndingWithASlashComesInCanonical() {
        val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }
        try {
            val (_, viewModel, graph) = startWithBackend(backend.baseUrl, AddonViewModel::class)
            val auth = graph.authManagerProvider.get() as AuthManager
            val client = viewModel.startupSyncService.remoteClient
            runBlocking {
                withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } }
                assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess)
                val user = withTimeout(30_000) { auth.authState.first { it is AuthState.FullAccount } as AuthState.FullAccount }.userId
                client.postgrest.from("addons").insert(buildJsonObject {
                    put("user_id", user); put("profile_id", 1); put("url", server.baseUrl + "/")
                    put("name", "Account Streams"); put("enabled", true); put("sort_order", 0)
                })
                val pulled = client.fetchOnIo().getOrThrow()
                assertEquals(listOf(server.baseUrl), pulled.map { it.baseUrl })
                client.saveOnIo(pulled).getOrThrow()
            }
            val sent = JSONObject(backend.calls.last { it.first == "sync_push_addons" }.second).getJSONArray("p_addons").getJSONObject(0)
            assertEquals(server.baseUrl + "/manifest.json", sent.getString("url"))
        } finally {
            backend.stop()
        }
    }

    /** A signed-in account gets the installed list after each change made here (the addons push, sync_push_addons), and a pull gives it back. */
    @Test
    fun anInstallAndASwitchMadeHereGoToTheSignedInAccount() {
        val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }
        try {
            val (activity, viewModel, graph) = startWithBackend(backend.baseUrl, AddonViewModel::class)
            val auth = graph.authManagerProvider.get() as AuthManager
            runBlocking {
                withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } }
                assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess)
            }
            fun pushed() = backend.calls.filter { it.first == "sync_push_addons" }
                .map { JSONObject(it.second).getJSONArray("p_addons").getJSONObject(0) }
            openSettingsTab()
            assertTrue(ComposeScreen.click(activity.getString(R.string.addon_title)))
            waitFor { activity.getString(R.string.addon_empty) in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(activity.getString(R.string.addon_install_placeholder)))
            waitFor { ComposeScreen.textFields().isNotEmpty() }
            assertTrue(ComposeScreen.enterText(server.baseUrl + "/manifest.json"))
            assertTrue(ComposeScreen.click(activity.getString(R.string.addon_install_btn)))
            waitFor { pushed().size == 1 }
            val row = pushed().single()
            assertEquals(listOf(server.baseUrl + "/manifest.json", "Local Streams", 0, true),
                listOf(row.getString("url"), row.getString("name"), row.getInt("sort_order"), row.getBoolean("enabled")))
            waitFor { ComposeScreen.nodes().any { it.kind == "Switch" } }
            ComposeScreen.nodes().first { it.kind == "Switch" }.modifiers.filterIsInstance<ClickableElement>().first().onClick()
            waitFor { pushed().size == 2 }
            assertEquals(false, pushed().last().getBoolean("enabled"))
            // The account keeps the pushed list: a device without it gets it back, switched off, on the refresh card.
            runBlocking { viewModel.addonRepository.cacheAddons(emptyList(), replaceAll = true) }
            waitFor { activity.getString(R.string.addon_empty) in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(activity.getString(R.string.addon_refresh_action)))
            waitFor { "Local Streams" in ComposeScreen.texts() }
            val installed = runBlocking { viewModel.addonRepository.installedAddons.first() }.single()
            assertEquals(server.baseUrl to false, installed.baseUrl to installed.enabled)
        } finally {
            backend.stop()
        }
    }

    /** What a phone's config page does: sends the addon list ([url], the local addon by default) and returns the change's id. */
    private fun propose(setup: String, url: String = server.baseUrl + "/manifest.json"): String {
        return JSONObject(testutil.post("$setup/api/addons", """{"urls":["$url"]}""").second).getString("changeId")
    }
}
