/*
 * Checks that a Continue Watching card's title scrolls only while that card has focus. A local
 * addon server supplies one movie catalog, and a saved progress record supplies the card. Both
 * must appear on the home screen before focus is moved. The card's node tree is then checked for
 * the marquee modifier each time focus moves onto the card and away from it.
 */
package app.ui2

import addonserver.LocalAddonServer
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.home.HomeViewModel
import com.sysalin.tv.MainActivity
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.openHome
import testutil.waitFor
import testutil.waitForTimed

@RunWith(RobolectricTestRunner::class)
class ContinueWatchingRowFocusTest {
    /**
     * The manifest declares one catalog, top, holding Movie 1. Its poster gives the test a focus
     * target outside the Continue Watching row.
     */
    private val server = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["catalog", "stream"],
            "catalogs": [{"type": "movie", "id": "top", "name": "Top Movies"}]},
        "metas": [{"type": "movie", "id": "tt1", "name": "Movie 1", "catalogs": ["top"]}]}"""), "localhost").apply { start() }

    @After
    fun stop() = server.stop()

    @Test
    fun aContinueWatchingCardsTitleScrollsOnlyWhileTheCardHoldsTheFocus() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking {
            // The sync and the save run to completion inside runBlocking before the home screen
            // opens. The screen then has data on its first load.
            viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json")
            // The position is one tenth of the duration, so the item is partly watched.
            // lastWatched is 86_400_000 ms, one day, before now.
            viewModel.watchProgressRepository.saveAll(listOf(
                WatchProgress("tt5", "movie", "Half Seen", videoId = "tt5", position = 600_000, duration = 6_000_000,
                    lastWatched = System.currentTimeMillis() - 86_400_000),
            ))
        }
        openHome()
        waitForTimed { "Half Seen" in ComposeScreen.texts() && "Movie 1" in ComposeScreen.texts() }
        // Flattens the clickable node holding the title and looks for a NamedModifier called
        // basicMarquee anywhere below it. The !! makes the test fail if the card is missing.
        fun scrolls() = ComposeScreen.findClickable("Half Seen")!!.flatten()
            .any { node -> node.modifiers.any { it is NamedModifier && it.name == "basicMarquee" } }
        // Before any focus is set, the title must not scroll.
        assertFalse(scrolls())
        assertTrue(ComposeScreen.focus("Half Seen"))
        waitFor { scrolls() }
        // Focus leaves the row for a catalog's poster: the card's own focus flag drops, and its title stops.
        assertTrue(ComposeScreen.focus("Movie 1"))
        waitFor { !scrolls() }
    }
}
