package app.home

import android.os.Looper
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.MainActivity
import androidx.compose.ui.platform.ComposeScreen
import androidx.activity.compose.setContent
import com.sysalin.tv.R
import app.fetch.CatalogSuccess
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: ${ComposeScreen.texts()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun showsTheCatalogRowsAndOpensDetailsFromAPosterAndItsDialog() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The graph's view model: it reads the layout preferences (MODERN by default) once shown.
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        val row = CatalogRow(
            addonId = "addon", addonName = "Addon", addonBaseUrl = "http://addon.test", catalogId = "top",
            catalogName = "Top Movies", type = ContentType.MOVIE,
            items = listOf(
                MetaPreview(id = "tt1", type = ContentType.MOVIE, name = "Alpha", poster = null),
                MetaPreview(id = "tt2", type = ContentType.MOVIE, name = "Beta", poster = null),
            ),
        )
        // The rows come from the installed addon's catalog, as its server answers it.
        viewModel.catalogFlow = { _, _, _ -> flowOf(CatalogSuccess(row)) }
        runBlocking {
            viewModel.addonRepository!!.cacheAddons(listOf(Addon(id = "addon", name = "Addon", baseUrl = "http://addon.test",
                catalogs = listOf(CatalogDescriptor("top", "Top Movies", ContentType.MOVIE)))), true)
        }
        val opened = ArrayList<String>()
        activity.setContent {
            // As the home route calls it: the view model comes from hiltViewModel(), the same instance.
            renderHomeScreen(
                onNavigateToDetail = { id, type, addonBaseUrl -> opened += "$id/$type/$addonBaseUrl" },
                onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> },
            )
        }
        waitFor { "Alpha" in ComposeScreen.texts() }
        assertTrue("Top Movies" in ComposeScreen.texts())

        assertTrue(ComposeScreen.click("Beta"))
        assertEquals(listOf("tt2/movie/http://addon.test"), opened)

        // A long press opens the poster dialog; a local library toggles membership at once.
        assertTrue(ComposeScreen.longClick("Alpha"))
        val addLabel = activity.getString(R.string.home_poster_dialog_add_library)
        waitFor { addLabel in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(addLabel))
        assertEquals(true, viewModel.uiState.value.libraryMembership[posterStatusKey("tt1", "movie")])

        assertTrue(ComposeScreen.longClick("Alpha"))
        val details = activity.getString(R.string.home_poster_dialog_details)
        waitFor { details in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(details))
        assertEquals("tt1/movie/http://addon.test", opened.last())
    }
}
