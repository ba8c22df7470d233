package app.ui.collections

import addonserver.LocalAddonServer
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.data.sync.AddonRepository
import app.di.ServiceComponent
import app.navigation.ComposableRoute
import app.navigation.NavActionBuilder
import app.navigation.NavArgumentConfig
import app.navigation.NavHostArgConfig
import app.profile.ProfileManager
import app.settings.AppUtils
import app.settings.UiUtils
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor

/** The folder_detail route shows a stored folder's addon catalog and opens a title's details. */
@RunWith(RobolectricTestRunner::class)
class FolderDetailScreenTest {
    private val server = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
                     "catalogs": [{"type": "movie", "id": "top", "name": "Top"}]},
        "metas": [{"type": "movie", "id": "tt1", "name": "First"}, {"type": "movie", "id": "tt2", "name": "Second"}]}"""), "localhost").apply { start() }
    private val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @After
    fun stop() = server.stop()

    @Test
    fun showsTheFoldersCatalogAndOpensATitle() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking {
            (graph.addonRepositoryProvider.get() as AddonRepository).syncAddon(server.baseUrl + "/manifest.json")
            CollectionsStore(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager).saveCollections(listOf(
                Collection("c1", "Evenings", folders = listOf(CollectionFolder("f1", "Classics", sources = listOf(
                    AddonCatalogCollectionSource("org.local", "movie", "top"))))),
            ))
        }
        val none = { _: Any?, _: Any?, _: Any?, _: Any? -> }
        val nav = NavHostController(null)
        val route = ComposableRoute(nav, 3)
        val builder = NavGraphBuilder("home")
        AppUtils.addNavDestination(builder, "home", null, none)
        AppUtils.addNavDestination(builder, "folder_detail/{collectionId}/{folderId}",
            listOf(UiUtils.navArgument("collectionId", NavArgumentConfig(13)), UiUtils.navArgument("folderId", NavActionBuilder(3))), route)
        AppUtils.addNavDestination(
            builder,
            "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}&returnFocusSeason={returnFocusSeason}&returnFocusEpisode={returnFocusEpisode}&returnToHomeOnBack={returnToHomeOnBack}&heroBackdropUrl={heroBackdropUrl}&playOnLoad={playOnLoad}&manualSelection={manualSelection}",
            listOf(UiUtils.navArgument("itemId", NavHostArgConfig(8)), UiUtils.navArgument("itemType", NavHostArgConfig(20)),
                UiUtils.navArgument("addonBaseUrl", NavArgumentConfig(1))),
            none,
        )
        nav.graph = builder.build()
        nav.navigate("folder_detail/c1/f1")
        val entry = nav.currentBackStackEntry!!
        activity.setContent { route.invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
        waitFor { ComposeScreen.findClickable("Second") != null }
        assertTrue("Classics" in ComposeScreen.texts() && "Evenings" in ComposeScreen.texts())

        assertTrue(ComposeScreen.click("First"))
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals("tt1", args.getString("itemId"))
        assertEquals("movie", args.getString("itemType"))
    }
}
