package app.catalog

import addonserver.LocalAddonServer
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.fetch.CatalogSuccess
import app.navigation.ComposableRoute
import app.navigation.TabRouteContent
import app.settings.AppUtils
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import androidx.datastore.preferences.core.edit
import com.sysalin.tv.domain.model.Collection
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.waitFor

/** The catalog order, opened from the addon manager: a row moved down or hidden is stored. */
@RunWith(RobolectricTestRunner::class)
class CatalogOrderScreenTest {
    private val server = LocalAddonServer(
        JSONObject("""{"manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "resources": ["catalog"],
            "catalogs": [{"type": "movie", "id": "top", "name": "Top"}, {"type": "series", "id": "new", "name": "New"},
                         {"type": "movie", "id": "find", "name": "Find", "extraRequired": ["search"]}]}}"""),
        "localhost",
    ).apply { start() }

    @After
    fun stop() = server.stop()

    @Test
    fun movesAndHidesARow() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val addons = hiltViewModel<AddonViewModel>(activity).addonRepository
        runBlocking { addons.cacheAddons(listOf((addons.fetchAddon(server.baseUrl + "/manifest.json") as CatalogSuccess).data), true) }
        val nav = NavHostController(null)
        val tab = TabRouteContent(false, nav, 3)
        val route = ComposableRoute(nav, 28)
        val builder = NavGraphBuilder("addon_manager")
        AppUtils.addNavDestination(builder, "addon_manager", null, tab)
        AppUtils.addNavDestination(builder, "catalog_order", null, route)
        nav.graph = builder.build()
        activity.setContent { tab.invoke(AnimatedContentScopeInstance, nav.currentBackStackEntry!!, currentComposer, 0) }
        fun text(id: Int) = activity.getString(id)

        waitFor { "Local" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(text(R.string.addon_reorder_title)))
        activity.setContent { route.invoke(AnimatedContentScopeInstance, nav.currentBackStackEntry!!, currentComposer, 0) }
        waitFor { "Top" in ComposeScreen.texts() && "New" in ComposeScreen.texts() }
        assertTrue("Find" !in ComposeScreen.texts())

        val store = hiltViewModel<HomeCatalogViewModel>(activity).layoutPreferenceDataStore
        // Top is first: its move down swaps it with New, the order is stored and the list scrolls to the next row.
        assertTrue(ComposeScreen.click(text(R.string.addon_move_down)))
        waitFor { runBlocking { store.catalogOrder.first() } == listOf("org.local_series_new", "org.local_movie_top") }
        waitFor { ComposeScreen.texts().indexOf("New") in 0 until ComposeScreen.texts().indexOf("Top") }
        val list = ComposeScreen.nodes().first { it.kind == "LazyColumn" }.modifiers.filterIsInstance<NamedModifier>().first { it.name == "state" }
        waitFor { (list.args[0] as LazyListState).firstVisibleItemIndex == 1 }
        // Hiding a row (the press finds the last one, now Top) stores its key and marks it.
        assertTrue(ComposeScreen.click(text(R.string.catalog_order_disable)))
        waitFor { runBlocking { store.disabledCatalogs.first() } == listOf("org.local_movie_top") }
        waitFor { text(R.string.catalog_order_disabled_on_home) in ComposeScreen.texts() }
        // Its hide button now offers to show it again (the first commit's label, ComposeSwitchLambda kind 15).
        assertTrue(text(R.string.catalog_order_enable) in ComposeScreen.texts())
        // While the rows load, the list shows the first commit's spinner block (ComposableBlockDispatcher 13).
        hiltViewModel<HomeCatalogViewModel>(activity)._uiState.value = CatalogOrderUiState(true, emptyList(), false)
        waitFor { ComposeScreen.nodes().any { it.kind == "CircularProgressIndicator" } }
    }

    /**
     * The rows' order rules (CombinedFlowLambda case 6): saved keys first, the rest after; with the
     * follow-addons switch on, addon rows keep the addons' order around a placed collection, and only
     * the collection moves; a row's own title replaces its catalog name.
     */
    @Test
    fun ordersRowsAroundACollection() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val addons = hiltViewModel<AddonViewModel>(activity).addonRepository
        runBlocking { addons.cacheAddons(listOf((addons.fetchAddon(server.baseUrl + "/manifest.json") as CatalogSuccess).data), true) }
        val viewModel = hiltViewModel<HomeCatalogViewModel>(activity)
        val store = viewModel.layoutPreferenceDataStore
        runBlocking {
            viewModel.collectionsDataStore.saveCollections(listOf(Collection("c1", "Picks")))
            store.dataStore.edit {
                it[store.orderKey] = """["collection_c1","org.local_series_new"]"""
                it[store.customTitlesKey] = """{"org.local_movie_top":"Best"}"""
            }
        }
        viewModel.refresh()
        waitFor { viewModel.uiState.value.items.map { it.key } == listOf("collection_c1", "org.local_series_new", "org.local_movie_top") }
        assertEquals(listOf("Picks", "New", "Best"), viewModel.uiState.value.items.map { it.catalogName })

        runBlocking { store.dataStore.edit { it[store.followAddonsOrderKey] = true } }
        viewModel.refresh()
        waitFor { viewModel.uiState.value.followAddonsOrder }
        val items = viewModel.uiState.value.items
        assertEquals(listOf("collection_c1", "org.local_movie_top", "org.local_series_new"), items.map { it.key })
        assertEquals(listOf(true, false, false), items.map { it.canMoveDown })
    }
}
