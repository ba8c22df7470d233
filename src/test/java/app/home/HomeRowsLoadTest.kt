package app.home

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogExtra
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableKey
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeRowsLoadTest {
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: ${ComposeScreen.texts()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theRowsComeFromTheInstalledAddonsCatalogs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        val requested = ArrayList<String>()
        // The addon server's answer: one item per catalog; the "broken" catalog fails.
        viewModel.catalogFlow = { addon, catalog, skip ->
            requested += "${addon.id}/${catalog.apiType}/${catalog.id}/$skip"
            if (catalog.id == "broken") flowOf(ErrorResult("unreachable", 500))
            else flowOf(CatalogSuccess(CatalogRow(addon.id, addon.name, addon.baseUrl, catalog.id, catalog.name, catalog.type,
                items = listOf(MetaPreview(id = "tt-${catalog.id}", type = catalog.type, name = "Item ${catalog.id}", poster = null)))))
        }
        activity.setContent {
            renderHomeScreen(
                onNavigateToDetail = { _, _, _ -> }, onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> },
            )
        }
        // No addon installed: the screen says so instead of loading.
        val noAddons = activity.getString(R.string.home_no_addons)
        waitFor { noAddons in ComposeScreen.texts() }

        val catalogs = listOf(
            CatalogDescriptor("top", "Top Movies", ContentType.MOVIE),
            CatalogDescriptor("broken", "Broken", ContentType.MOVIE),
            CatalogDescriptor("find", "Search", ContentType.MOVIE, extra = listOf(CatalogExtra("search", isRequired = true))),
            CatalogDescriptor("shows", "Top Series", ContentType.SERIES),
        )
        runBlocking {
            viewModel.addonRepository!!.cacheAddons(listOf(Addon(id = "a", name = "A", baseUrl = "http://addon.test", catalogs = catalogs)), true)
        }
        waitFor { "Item shows" in ComposeScreen.texts() }
        val texts = ComposeScreen.texts()
        assertTrue("Item top" in texts && "Top Movies" in texts)
        assertFalse("Broken" in texts)
        // A search-only catalog is never loaded on home; the rows keep the addon's order.
        assertEquals(listOf("a/movie/top/0", "a/movie/broken/0", "a/series/shows/0"), requested)
        assertEquals(listOf("Top Movies", "Top Series"), viewModel.uiState.value.catalogRows.map { it.catalogName })
    }

    @Test
    fun loadMoreAppendsTheNextPageOfARow() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        // Pages of two items by skip; the server repeats one item of the first page on the second.
        viewModel.catalogFlow = { addon, catalog, skip ->
            val ids = if (skip == 0) listOf(1, 2) else listOf(2, 3)
            flowOf(CatalogSuccess(CatalogRow(addon.id, addon.name, addon.baseUrl, catalog.id, catalog.name, catalog.type,
                items = ids.map { MetaPreview(id = "tt$it", type = ContentType.MOVIE, name = "Show $it", poster = null) },
                hasMore = skip == 0, supportsSkip = true, nextSkipCursor = skip + 2)))
        }
        activity.setContent {
            renderHomeScreen(
                onNavigateToDetail = { _, _, _ -> }, onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> },
            )
        }
        runBlocking {
            viewModel.addonRepository!!.cacheAddons(listOf(Addon(id = "a", name = "A", baseUrl = "http://addon.test",
                catalogs = listOf(CatalogDescriptor("top", "Top Movies", ContentType.MOVIE)))), true)
        }
        waitFor { "Show 2" in ComposeScreen.texts() }
        val row = viewModel.uiState.value.catalogRows.single()
        viewModel.loadMoreRows(row.stableKey())
        waitFor { "Show 3" in ComposeScreen.texts() }
        val loaded = viewModel.uiState.value.catalogRows.single()
        assertEquals(listOf("tt1", "tt2", "tt3"), loaded.items.map { it.id })
        assertFalse(loaded.hasMore)
        assertTrue(viewModel.pendingRowsState.value.isEmpty())
    }
}
