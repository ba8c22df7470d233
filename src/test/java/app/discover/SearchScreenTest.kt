package app.discover

import addonserver.LocalAddonServer
import android.Manifest
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.speech.RecognitionService
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.di.ServiceComponent
import app.navigation.ComposableRoute
import app.profile.ProfileManager
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.appNavController
import testutil.waitFor

/** The search route: a typed query is searched in each addon catalog that takes one. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    private val server = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie", "series"], "resources": ["catalog"],
            "catalogs": [{"type": "movie", "id": "find", "name": "Movies", "extra": [{"name": "search", "isRequired": true}]},
                         {"type": "series", "id": "shows", "name": "Shows", "extra": [{"name": "search"}]},
                         {"type": "movie", "id": "top", "name": "Top"}]},
        "metas": [{"type": "movie", "id": "tt1", "name": "Blue Sky", "background": "https://img.example/blue-sky.jpg"}, {"type": "movie", "id": "tt2", "name": "Red Sea"},
                  {"type": "series", "id": "tt3", "name": "Blue Planet"}]}"""), "localhost").apply { start() }

    @After
    fun stop() = server.stop()

    @Test
    fun searchesEachSearchableCatalogAndSaysWhenNothingIsFound() {
        val (activity, viewModel, nav) = openSearch()
        val route = ComposableRoute(nav, 17)
        val seeAll = ComposableRoute(nav, 10)
        // Discover sits inside the search by default: the catalog without a search extra shows.
        waitFor { "Red Sea" in ComposeScreen.texts() }

        assertTrue(ComposeScreen.enterText("blue"))
        // The search starts once typing pauses (350 ms of the looper's clock).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { "Blue Sky" in ComposeScreen.texts() && "Blue Planet" in ComposeScreen.texts() }
        // One row per searchable catalog, in the addon's order; the catalog with no search shows none.
        assertEquals(listOf("Movies", "Shows"), viewModel.uiState.value.catalogRows.map { it.catalogName })
        assertTrue("Red Sea" !in ComposeScreen.texts())

        // A row's see-all opens the whole search row, from the search's own view model.
        assertTrue(ComposeScreen.click(activity.getString(R.string.search_see_all, "Shows")))
        assertEquals("true", nav.currentBackStackEntry!!.arguments!!.getString("fromSearch"))
        activity.setContent { seeAll.invoke(AnimatedContentScopeInstance, nav.currentBackStackEntry!!, currentComposer, 0) }
        waitFor { "Blue Planet" in ComposeScreen.texts() && "Shows" in ComposeScreen.texts() }
        assertTrue("Blue Sky" !in ComposeScreen.texts())
        nav.popBackStack()
        activity.setContent { route.invoke(AnimatedContentScopeInstance, nav.currentBackStackEntry!!, currentComposer, 0) }

        assertTrue(ComposeScreen.enterText("green"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { activity.getString(R.string.search_no_results) in ComposeScreen.texts() }
    }

    @Test
    fun withNoSearchableCatalogTheSearchSaysSoAndOffersRetry() {
        val (activity) = openSearch(withAddon = false)
        assertTrue(ComposeScreen.enterText("blue"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { activity.getString(R.string.search_error_no_catalogs) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.findClickable(activity.getString(R.string.action_retry)) != null)
    }

    @Test
    fun voiceSearchAsksForTheMicrophoneThenSearchesWhatWasSaid() {
        val (activity, viewModel) = openSearch { activity ->
            // A speech recognition service is installed, so the search bar shows its microphone.
            val service = ComponentName("org.speech", "org.speech.Recognizer")
            shadowOf(activity.packageManager).addServiceIfNotPresent(service)
            shadowOf(activity.packageManager).addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        }
        val voice = activity.getString(R.string.search_voice_action)
        waitFor { voice in ComposeScreen.texts() }

        // The press asks for the microphone; once granted the recognizer listens for one final result.
        assertTrue(ComposeScreen.click(voice))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { activity.getString(R.string.search_voice_listening) in ComposeScreen.texts() }
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        assertEquals(1, recognizer.lastRecognizerIntent.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0))

        // What was said, trimmed, becomes the query and is searched.
        recognizer.triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(" blue ")) })
        waitFor { voice in ComposeScreen.texts() && viewModel.uiState.value.query == "blue" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { "Blue Sky" in ComposeScreen.texts() }
    }

    /** MainActivity (with the test addon installed unless told otherwise) showing the search route of the app's graph. */
    private fun openSearch(withAddon: Boolean = true, prepare: (MainActivity) -> Unit = {}): Triple<MainActivity, CatalogViewModel, NavHostController> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        prepare(activity)
        val viewModel = hiltViewModel<CatalogViewModel>(activity)
        if (withAddon) runBlocking { viewModel.installedAddonRepository.syncAddon(server.baseUrl + "/manifest.json") }
        val nav = appNavController()
        nav.navigate("search")
        val search = nav.currentBackStackEntry!!
        activity.setContent { ComposableRoute(nav, 17).invoke(AnimatedContentScopeInstance, search, currentComposer, 0) }
        waitFor { activity.getString(R.string.search_start_title) in ComposeScreen.texts() }
        return Triple(activity, viewModel, nav)
    }

    @Test
    fun anOpenedResultKeepsItsQueryAmongTheRecentSearchesUntilRemoved() {
        val (activity, viewModel, nav) = openSearch()
        assertTrue(activity.getString(R.string.search_recent_title) !in ComposeScreen.texts())

        assertTrue(ComposeScreen.enterText(" Blue "))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { "Blue Sky" in ComposeScreen.texts() }
        // Opening a result keeps the query (trimmed), and its backdrop goes on to the detail page (DiscoverRowLambda kind 0).
        assertTrue(ComposeScreen.click("Blue Sky"))
        waitFor { nav.currentBackStackEntry!!.destination.route!!.startsWith("detail/") }
        assertEquals("https://img.example/blue-sky.jpg", nav.currentBackStackEntry!!.arguments!!.getString("heroBackdropUrl"))
        val addon = nav.currentBackStackEntry!!.arguments!!.getString("addonBaseUrl")
        waitFor { viewModel.uiState.value.recentSearches == listOf("Blue") }

        // A long press opens the result's poster options, whose details entry opens it too, from its row's addon.
        nav.popBackStack()
        assertTrue(ComposeScreen.longClick("Blue Sky"))
        val details = activity.getString(R.string.home_poster_dialog_details)
        waitFor { ComposeScreen.findClickable(details) != null && viewModel.posterOptions.state.value.addonBaseUrl.isNotEmpty() }
        assertTrue(ComposeScreen.click(details))
        waitFor { nav.currentBackStackEntry!!.destination.route!!.startsWith("detail/") }
        assertEquals(addon, nav.currentBackStackEntry!!.arguments!!.getString("addonBaseUrl"))

        // Back on an empty query the recent search shows; pressing it searches again.
        nav.popBackStack()
        assertTrue(ComposeScreen.enterText(""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { activity.getString(R.string.search_recent_title) in ComposeScreen.texts() && "Blue" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Blue"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { "Blue Planet" in ComposeScreen.texts() }

        // Its remove button forgets it.
        assertTrue(ComposeScreen.enterText(""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { "Blue" in ComposeScreen.texts() }
        // The remove button shows an icon described by the search, no text.
        val remove = activity.getString(R.string.cd_remove_recent_search, "Blue")
        assertTrue(remove !in ComposeScreen.texts() && ComposeScreen.nodes().any { it.kind == "Icon" && it.description == remove })
        assertTrue(ComposeScreen.click(remove))
        waitFor { viewModel.uiState.value.recentSearches.isEmpty() && activity.getString(R.string.search_recent_title) !in ComposeScreen.texts() }
        // With no other search beside it, the focus goes back to the search bar.
        assertTrue(ComposeScreen.focused!!.modifiers.any { it is androidx.compose.foundation.text.TextFieldElement })
    }

    @Test
    fun recentSearchesBelongToTheProfileThatMadeThem() {
        val (activity, viewModel) = openSearch()
        assertTrue(ComposeScreen.enterText("red"))
        ComposeScreen.moveFocus(ComposeScreen.nodes().first { node -> node.modifiers.any { it is androidx.compose.foundation.text.TextFieldElement } })
        assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_ENTER))
        waitFor { viewModel.uiState.value.recentSearches == listOf("red") }
        assertTrue(ComposeScreen.enterText(""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { activity.getString(R.string.search_recent_title) in ComposeScreen.texts() && "red" in ComposeScreen.texts() }

        // Another profile has its own list; back on the first, its search shows again.
        val profiles = ((activity.application as SysalinApplication).b() as ServiceComponent).profileManagerProvider.get() as ProfileManager
        val first = profiles.activeProfileId.value
        val kids = runBlocking { profiles.addProfile("Kids", "#00FF00", "fox")!! }
        runBlocking { profiles.resetProfileData(kids.id) }
        waitFor { viewModel.uiState.value.recentSearches.isEmpty() && activity.getString(R.string.search_recent_title) !in ComposeScreen.texts() }
        runBlocking { profiles.resetProfileData(first) }
        waitFor { activity.getString(R.string.search_recent_title) in ComposeScreen.texts() && "red" in ComposeScreen.texts() }
    }

    @Test
    fun enterInTheSearchBarSearchesAtOnceAndKeepsTheQuery() {
        val (_, viewModel) = openSearch()

        assertTrue(ComposeScreen.enterText("red"))
        ComposeScreen.moveFocus(ComposeScreen.nodes().first { node -> node.modifiers.any { it is androidx.compose.foundation.text.TextFieldElement } })
        // No pause in typing is waited for: enter searches now.
        assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_ENTER))
        waitFor { "Red Sea" in ComposeScreen.texts() && viewModel.uiState.value.recentSearches == listOf("red") }
    }
}
