/*
 * Drives the player's sources panel against local addon servers. It checks which streams the panel
 * lists, how an addon chip filters them, what a pick plays, and how imported badge rules label a
 * stream. Each test syncs addons from the servers' manifests into the app's addon repository, then
 * opens the player route, so the panel's streams come from those servers. The servers are stopped
 * in a finally block whether the test passes or fails.
 */
package app.player

import androidx.compose.ui.platform.ComposeScreen
import androidx.lifecycle.ViewModelProvider
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor

/** The player's sources panel (SourcesPanel) lists every addon's streams, filters them by addon and plays a pick. */
@RunWith(RobolectricTestRunner::class)
class SourcesPanelTest {

    /**
     * Starts a local addon server whose manifest offers the stream resource for movies, with a
     * single stream for content "tt9" that carries the given name and URL; the player routes below
     * ask for that content id.
     */
    private fun addon(id: String, name: String, stream: String, url: String) = addonserver.LocalAddonServer(org.json.JSONObject("""{
        "manifest": {"id": "$id", "name": "$name", "version": "1.0.0", "types": ["movie"], "resources": ["stream"], "catalogs": []},
        "streams": {"tt9": [{"name": "$stream", "url": "$url"}]}}"""), "localhost").apply { start() }

    /** Presses the panel's addon chip [name] (the stream cards show the addon's name too). */
    private fun clickChip(name: String) = ComposeScreen.nodes().first { it.kind == "Button" && it.texts() == listOf(name) }
        .modifiers.filterIsInstance<androidx.compose.foundation.ClickableElement>().first().onClick()

    @Test
    fun theSourcesPanelMarksThePlayingStreamFiltersByAddonAndPlaysAPick() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val context = RuntimeEnvironment.getApplication()
        val graph = (context as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent
        val first = addon("org.first", "First", "First 1080p", "http://localhost/one.mkv")
        val second = addon("org.second", "Second", "Second 720p", "http://localhost/two.mkv")
        try {
            val addons = graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository
            runBlocking { addons.syncAddon(first.baseUrl + "/manifest.json"); addons.syncAddon(second.baseUrl + "/manifest.json") }
            // The route's encoded first segment is the stream to play, which matches the First
            // addon's URL, so First's card is the one marked as playing; the query names tt9 as
            // both content and video id.
            val entry = testutil.openPlayerRoute(activity,
                "player/${android.net.Uri.encode("http://localhost/one.mkv")}/Movie?contentId=tt9&contentType=movie&videoId=tt9&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            val sources = context.getString(R.string.cd_sources)
            // The sources button's description text shows once the player's controls are up, and
            // only then is it clicked.
            waitFor { sources in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(sources))
            // Both addons' streams, a chip per addon, and the stream playing marked as such.
            waitFor { ComposeScreen.texts().containsAll(listOf("First 1080p", "Second 720p", "First", "Second")) }
            assertTrue(context.getString(R.string.sources_playing) in ComposeScreen.texts())
            // An addon's chip lists its streams alone; "all addons" lists every one again.
            clickChip("Second")
            waitFor { "First 1080p" !in ComposeScreen.texts() }
            // Once the chip hides First's stream, the playing marker leaves the screen with it.
            assertFalse(context.getString(R.string.sources_playing) in ComposeScreen.texts())
            assertTrue(ComposeScreen.click(context.getString(R.string.sources_all_addons)))
            waitFor { "First 1080p" in ComposeScreen.texts() }
            // A picked stream plays in place of the one playing, and the panel closes.
            assertTrue(ComposeScreen.click("Second 720p"))
            // The player's current item switches to the picked stream's URL, which only the Second
            // addon offers here.
            waitFor { viewModel.getExoPlayer().currentMediaItem?.uri == "http://localhost/two.mkv" }
            waitFor { context.getString(R.string.sources_title) !in ComposeScreen.texts() }
            // The state's addon name follows the pick as well as the media item.
            assertEquals("Second", viewModel.getPlayerState().value.addonName)
        } finally {
            first.stop()
            second.stop()
        }
    }

    @Test
    fun theSourcesPanelLabelsStreamsByTheImportedBadgeRules() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val context = RuntimeEnvironment.getApplication()
        val graph = (context as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent
        val first = addon("org.first", "First", "First 1080p", "http://localhost/one.mkv")
        try {
            val addons = graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository
            runBlocking { addons.syncAddon(first.baseUrl + "/manifest.json") }
            // An imported rule: streams whose texts hold "1080p" get the "FHD" badge (shown as its image).
            val keys = com.sysalin.tv.data.local.StreamBadgeSettingsDataStore(graph.service24.get() as com.sysalin.tv.data.local.PreferencesStore,
                graph.profileManagerProvider.get() as app.profile.ProfileManager)
            // Two filters are imported, but only "FHD" matches the stream named "First 1080p";
            // "4K" would need "2160p", so the card gets a single badge.
            val rules = stream.badge.StreamBadgeRules().withImport(stream.badge.StreamBadgeParser.parse("https://b.example",
                """{"filters": [{"name": "FHD", "pattern": "1080p", "imageURL": "https://b.example/fhd.png"}, {"name": "4K", "pattern": "2160p"}]}"""))
            // The rules are serialized to JSON and written to the badge settings store under its
            // rules key before the player route opens.
            runBlocking { keys.dataStore.edit { it[keys.rulesKey] = kotlinx.serialization.json.Json.encodeToString(stream.badge.StreamBadgeRules.serializer(), rules) } }
            val entry = testutil.openPlayerRoute(activity,
                "player/${android.net.Uri.encode("http://localhost/one.mkv")}/Movie?contentId=tt9&contentType=movie&videoId=tt9&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            val sources = context.getString(R.string.cd_sources)
            waitFor { sources in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(sources))
            waitFor { "First 1080p" in ComposeScreen.texts() }
            assertEquals(listOf("FHD"), viewModel.getPlayerState().value.streams.single().badges.map { it.label })
            // An image node stands for the FHD badge, the only rule here with an imageURL.
            assertTrue(ComposeScreen.nodes().any { it.kind == "AsyncImage" })
        } finally {
            first.stop()
        }
    }
}
