package app.library

import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.data.sync.StreamSource
import app.di.ServiceComponent
import app.library2.LibraryScreen
import app.profile.ProfileManager
import app.sync.MetaRepository
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.LibraryMutationStore
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor

/** A series marked watched from its poster options joins the watched-series set, so it stays shown as watched; marked unwatched, it leaves it. */
@RunWith(RobolectricTestRunner::class)
class PosterOptionsWatchedSeriesTest {
    @Test
    fun aSeriesMarkedWatchedFromItsPosterOptionsStaysWatched() {
        val addon = MockWebServer().apply {
            enqueue(MockResponse().setBody("""{"meta":{"id":"tt31","type":"series","name":"Gamma","videos":[
                {"id":"tt31:1:1","title":"One","season":1,"episode":1},{"id":"tt31:1:2","title":"Two","season":1,"episode":2}]}}"""))
            start()
        }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
            val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
            val library = LibraryMutationStore(graph.service24.get() as PreferencesStore)
            runBlocking {
                library.addItem(SavedLibraryItem("tt31", "series", "Gamma"), profileId)
                library.addItem(SavedLibraryItem("tt32", "movie", "Delta"), profileId)
                // The series' episodes, as its details page loads them from its addon.
                (graph.service52.get() as StreamSource as MetaRepository).streams("series", "tt31", addon.url("/").toString()).last()
            }
            activity.setContent { LibraryScreen(hiltViewModel(), onNavigateToDetail = { _, _, _ -> }) }
            waitFor { "Gamma" in ComposeScreen.texts() && "Delta" in ComposeScreen.texts() }

            assertTrue(ComposeScreen.longClick("Gamma"))
            val markWatched = activity.getString(R.string.home_poster_dialog_mark_watched)
            waitFor { ComposeScreen.findClickable(markWatched) != null }
            assertTrue(ComposeScreen.click(markWatched))

            // The library's watched filter keeps the series, and its options offer to mark it unwatched.
            assertTrue(ComposeScreen.click(activity.getString(R.string.library_filter_watched)))
            waitFor { "Delta" !in ComposeScreen.texts() && "Gamma" in ComposeScreen.texts() }
            // The closing options may still show its title for a pass: wait for the poster itself.
            waitFor { ComposeScreen.longClick("Gamma") }
            val markUnwatched = activity.getString(R.string.home_poster_dialog_mark_unwatched)
            waitFor { ComposeScreen.findClickable(markUnwatched) != null }
            // Marked unwatched, it leaves the set and the watched filter again (the options closed).
            assertTrue(ComposeScreen.click(markUnwatched))
            assertTrue(ComposeScreen.click(activity.getString(R.string.home_poster_dialog_details)))
            waitFor { "Gamma" !in ComposeScreen.texts() }
        } finally {
            addon.shutdown()
        }
    }
}
