package app.ui.collections

import android.os.Looper
import android.provider.MediaStore
import android.net.Uri
import android.database.MatrixCursor
import android.database.Cursor
import android.content.ContentUris
import android.content.ContentValues
import android.content.ContentProvider
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.ClickableElement
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.navigation.CollectionRouteContent
import app.navigation.NavArgumentConfig
import app.settings.AppUtils
import app.settings.UiUtils
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Collection
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import testutil.openSettingsTab
import testutil.waitFor
import testutil.waitForTimed

/** The collections route (the settings tab's Collections row) lists the stored collections, imports more from a URL, opens the editor and deletes. */
@RunWith(RobolectricTestRunner::class)
class CollectionsScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    private val source = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val (code, text) = when (exchange.requestURI.path) {
                "/shared.json" -> 200 to """[{"id":"night","title":"Night Picks"},{"id":"trips","title":"Road Trips Revised"}]"""
                // Trakt's popular and trending public lists (in place of its host).
                "/lists/popular" -> 200 to """[{"like_count":3,"list":{"name":"Road Movies","description":"On the road","sort_by":"rank","sort_how":"asc","ids":{"trakt":1234}}}]"""
                "/lists/trending" -> 200 to """[{"list":{"name":"Late Shows","ids":{"trakt":77}}}]"""
                else -> 404 to "{}"
            }
            val body = text.toByteArray()
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() = source.stop(0)

    @Test
    fun importsFromAUrlOpensTheEditorAndDeletes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The view model the route gets (the activity's), over the graph's collections store.
        val viewModel = hiltViewModel<CollectionManagementViewModel>(activity)
        // Stored from the main looper: the started activity's own jobs share the store there.
        viewModel.viewModelScope.launch { viewModel.collectionsStore.saveCollections(listOf(Collection("trips", "Road Trips"))) }
        val none = { _: Any?, _: Any?, _: Any?, _: Any? -> }
        val nav = NavHostController(null)
        val route = CollectionRouteContent(nav, 1)
        val builder = NavGraphBuilder("collections")
        AppUtils.addNavDestination(builder, "collections", null, route)
        AppUtils.addNavDestination(builder, "collection_editor?collectionId={collectionId}",
            listOf(UiUtils.navArgument("collectionId", NavArgumentConfig(12))), none)
        nav.graph = builder.build()
        val entry = nav.currentBackStackEntry!!
        activity.setContent { route.invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
        waitFor { "Road Trips" in ComposeScreen.texts() }

        assertTrue(ComposeScreen.click(context.getString(R.string.collections_import, "")))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_mode_url)) != null }
        // The empty paste and URL fields show their hints (the first commit's TitledSurfaceContent over ComposeLambda2 20 and 19).
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_mode_paste)))
        waitFor { context.getString(R.string.collections_paste_hint) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_mode_url)))
        val placeholder = context.getString(R.string.collections_import_url_placeholder)
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_fetch_url)) != null && placeholder in ComposeScreen.texts() }
        assertTrue(ComposeScreen.enterText("http://127.0.0.1:${source.address.port}/shared.json"))
        waitFor { placeholder !in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_fetch_url)))
        waitFor { viewModel._uiState.value.validationResult?.valid == true }
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_confirm_import, "")) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_confirm_import, "")))
        waitFor { "Night Picks" in ComposeScreen.texts() && "Road Trips Revised" in ComposeScreen.texts() }
        // A collection whose id is stored already takes its place, a new one goes last.
        assertEquals(listOf("trips" to "Road Trips Revised", "night" to "Night Picks"), viewModel._uiState.value.collections.map { it.id to it.title })

        assertTrue(ComposeScreen.click("Night Picks"))
        assertEquals("night", nav.currentBackStackEntry!!.arguments!!.getString("collectionId"))
        nav.popBackStack()
        // New opens the editor as the first commit's NavigationActions mode 4 does: an empty collectionId.
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_new, "")))
        assertEquals("", nav.currentBackStackEntry!!.arguments!!.getString("collectionId"))
        nav.popBackStack()

        waitFor { "Road Trips Revised" in ComposeScreen.texts() }
        // Deleting asks first: the delete icon (the first commit's ContentLambda.deleteButton) of the collection's row.
        val delete = context.getString(R.string.cd_delete)
        val row = ComposeScreen.nodes().last { it.kind == "Row" && "Road Trips Revised" in it.texts() }
        row.flatten().last { n -> n.modifiers.any { it is ClickableElement } && n.flatten().any { it.description == delete } }
            .modifiers.filterIsInstance<ClickableElement>().first().onClick()
        waitFor { context.getString(R.string.collections_delete_confirm) in ComposeScreen.texts() && "Night Picks" !in ComposeScreen.texts() }
        assertTrue("Road Trips Revised" in ComposeScreen.texts())
        assertTrue(ComposeScreen.click(delete))
        waitFor { "Road Trips Revised" !in ComposeScreen.texts() }
        assertEquals(listOf("night"), viewModel._uiState.value.collections.map { it.id })
        // ActionRunner 12 cleared the pending deletion: the list is shown again.
        waitFor { "Night Picks" in ComposeScreen.texts() }
    }

    @Test
    fun theEditorRouteEditsTheCollectionsFoldersAndSaves() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = hiltViewModel<CollectionManagementViewModel>(activity)
        val addon = addonserver.LocalAddonServer(org.json.JSONObject("""{"manifest": {"id": "org.local", "name": "Local", "version": "1.0.0",
            "types": ["movie"], "resources": ["catalog"], "catalogs": [{"type": "movie", "id": "top", "name": "Top",
            "extra": [{"name": "genre", "options": ["Drama", "Comedy"]}]}]}, "metas": []}"""), "localhost").apply { start() }
        kotlinx.coroutines.runBlocking {
            ((RuntimeEnvironment.getApplication() as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent).addonRepositoryProvider.get()
                .let { it as app.data.sync.AddonRepository }.syncAddon(addon.baseUrl + "/manifest.json")
        }
        val pixar = com.sysalin.tv.domain.model.TmdbCollectionSource(com.sysalin.tv.domain.model.TmdbCollectionSourceType.COMPANY, "Pixar", 3,
            com.sysalin.tv.domain.model.TmdbCollectionMediaType.MOVIE)
        val ghibli = pixar.copy(title = "Ghibli", tmdbId = 10342)
        val parks = com.sysalin.tv.domain.model.CollectionFolder("parks", "Parks", sources = listOf(pixar, ghibli))
        list.viewModelScope.launch { list.collectionsStore.saveCollections(listOf(Collection("trips", "Road Trips", folders = listOf(parks)))) }
        // Stored before the editor opens and reads it.
        waitFor { list._uiState.value.collections.isNotEmpty() }
        val nav = NavHostController(null)
        val route = CollectionRouteContent(nav, 0)
        val builder = NavGraphBuilder("collections")
        AppUtils.addNavDestination(builder, "collections", null, { _: Any?, _: Any?, _: Any?, _: Any? -> })
        AppUtils.addNavDestination(builder, "collection_editor?collectionId={collectionId}",
            listOf(UiUtils.navArgument("collectionId", NavArgumentConfig(12))), route)
        nav.graph = builder.build()
        nav.navigate("collection_editor?collectionId=trips")
        val entry = nav.currentBackStackEntry!!
        activity.setContent { route.invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
        val save = context.getString(R.string.collections_editor_save, "")
        waitFor { ComposeScreen.findClickable(save) != null && ComposeScreen.textFields().firstOrNull()?.value == "Road Trips" }
        // A stored collection's editor is headed as such, a new one's as new.
        assertTrue(context.getString(R.string.collections_editor_edit_collection) in ComposeScreen.texts())
        // Its folders' header counts them: one here, two once a folder is added.
        assertTrue(context.getString(R.string.collection_editor_folder_count_one, 1) in ComposeScreen.texts())

        // A folder's sources are reordered in its panel.
        assertTrue(ComposeScreen.click("Parks"))
        // Its edit icon (the first commit's ComposableBlockDispatcher 23) opens its panel.
        val edit = context.getString(R.string.cd_edit)
        waitFor { ComposeScreen.findClickable(edit) != null }
        assertTrue(ComposeScreen.click(edit))
        waitFor { ComposeScreen.texts().let { it.indexOf("Pixar") in 0 until it.indexOf("Ghibli") } }
        // The panel counts the folder's sources.
        assertTrue("2 " + context.getString(R.string.collections_editor_sources).lowercase(java.util.Locale.ROOT) in ComposeScreen.texts())
        // Each source is the first commit's card (CollectionItemContent variant 0 over CollectionSourceRow): its title over
        // its kind, and its buttons, each pressed through the icon it shows.
        fun sourceRow(title: String) = ComposeScreen.nodes().last { it.kind == "Surface" && title in it.texts() }
        fun iconButton(title: String, description: String) = sourceRow(title).flatten()
            .last { n -> n.modifiers.any { it is ClickableElement } && n.flatten().any { it.description == description } }
        assertTrue(context.getString(R.string.collections_editor_tmdb_mode_production) in sourceRow("Pixar").texts())
        iconButton("Pixar", context.getString(R.string.cd_move_down)).modifiers.filterIsInstance<ClickableElement>().first().onClick()
        waitFor { ComposeScreen.texts().let { it.indexOf("Ghibli") in 0 until it.indexOf("Pixar") } }
        // An installed addon's catalog joins the sources.
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_add_catalog, "")))
        waitFor { ComposeScreen.findClickable("Top (Local)") != null }
        assertTrue(ComposeScreen.click("Top (Local)"))
        waitFor { "Top" in ComposeScreen.texts() }
        // Its genre is picked from the catalog's (each the first commit's chip, PairListItemLambda variant 0).
        // Its card shows all genres until one is picked through its choose-genre button.
        assertTrue(context.getString(R.string.collections_editor_all_genres) in sourceRow("Top").texts())
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_choose_genre)))
        waitFor { ComposeScreen.findClickable("Drama") != null }
        // The picker's one heading is the card's button label (the first commit's), not repeated above the chips.
        assertEquals(1, ComposeScreen.texts().count { it == context.getString(R.string.collections_editor_choose_genre) })
        assertTrue(ComposeScreen.click("Drama"))
        waitFor { ComposeScreen.findClickable("Comedy") == null && "Drama" in sourceRow("Top").texts() }
        // A source goes once its removal is confirmed.
        // A row's remove icon (the first commit's ComposableBlockDispatcher 25; a TMDB source's row also has the edit icon, 24).
        val remove = context.getString(R.string.cd_remove)
        fun removeIcon(title: String) = iconButton(title, remove)
        assertTrue(sourceRow("Pixar").flatten().any { it.description == edit })
        removeIcon("Pixar").modifiers.filterIsInstance<ClickableElement>().first().onClick()
        waitFor { remove in ComposeScreen.texts() }
        // Confirmed or cancelled (its cancel labelled by the first commit's app.ui2.CollectionsEditorLambda 24).
        assertEquals(2, ComposeScreen.texts().count { it == context.getString(R.string.collections_cancel) })
        assertTrue(ComposeScreen.click(remove))
        waitFor { "Pixar" !in ComposeScreen.texts() }
        // The focus goes to the remove button of the source now in its place.
        waitForTimed { ComposeScreen.focused?.id?.let { id -> "Top" in ComposeScreen.texts() && removeIcon("Top").id == id } == true }
        // A TMDB source (a discover query needs no id) is added through the builder.
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_add_tmdb_source, "")))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_editor_tmdb_mode_custom)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_tmdb_mode_custom)))
        // Its media type and sort order are picked from their chips.
        waitFor { ComposeScreen.findClickable(context.getString(R.string.type_series)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.type_series)))
        assertTrue(ComposeScreen.click(context.getString(R.string.tmdb_entity_rail_top_rated)))
        assertTrue(ComposeScreen.enterText("Late Night", 1))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_editor_add_source)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_add_source)))
        waitFor { "Late Night" in ComposeScreen.texts() }
        // A network is taken by its TMDB id and a title (the full source editor).
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_editor_add_tmdb_source, "")) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_add_tmdb_source, "")))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_editor_tmdb_mode_network)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_tmdb_mode_network)))
        // Its id and title fields follow the folder's title.
        waitFor { ComposeScreen.textFields().size == 3 }
        assertTrue(ComposeScreen.enterText("49", 1))
        assertTrue(ComposeScreen.enterText("HBO", 2))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_editor_add_source)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_add_source)))
        waitFor { "HBO" in ComposeScreen.texts() }
        // So is a public Trakt list, picked from Trakt's popular lists (trending ones show beside them): its id and name fill the builder.
        context.getSharedPreferences("trakt", android.content.Context.MODE_PRIVATE).edit()
            .putString("api_base_url", "http://127.0.0.1:${source.address.port}/").commit()
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_editor_add_trakt_source, "")) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_add_trakt_source, "")))
        waitFor { context.getString(R.string.collections_editor_trakt_preview) in ComposeScreen.texts() }
        waitFor { ComposeScreen.findClickable("Road Movies") != null && ComposeScreen.findClickable("Late Shows") != null }
        // Under the first commit's headers (ComposableBlockDispatcher 28 and 27).
        assertTrue(ComposeScreen.texts().containsAll(listOf(R.string.collections_editor_trakt_popular, R.string.collections_editor_trakt_trending).map { context.getString(it) }))
        assertTrue(ComposeScreen.click("Road Movies"))
        waitFor { ComposeScreen.textFields().map { it.value }.containsAll(listOf("1234", "Road Movies")) }
        // For movies and series both: a source each.
        assertTrue(ComposeScreen.click(context.getString(R.string.collection_editor_choice_both)))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_editor_add_source)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_add_source)))
        waitFor { "Road Movies" in ComposeScreen.texts() && context.getString(R.string.collections_editor_trakt_preview) !in ComposeScreen.texts() }
        // Its title is hidden (on its tile and page).
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_hide_title)))
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_done, "")))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_editor_add_folder, "")) != null }

        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_add_folder, "")))
        // Done stays disabled until the new folder has a title.
        waitFor { context.getString(R.string.collections_editor_done, "") in ComposeScreen.texts() }
        assertTrue(context.getString(R.string.collections_cancel) in ComposeScreen.texts())
        assertTrue(ComposeScreen.enterText("Beaches"))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_editor_done, "")) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_done, "")))
        waitFor { ComposeScreen.findClickable("Beaches") != null }
        assertTrue(context.getString(R.string.collection_editor_folder_count_other, 2) in ComposeScreen.texts())
        // The collection's switches, each flipping its own flag: no "all" tab, pinned above, no focus glow.
        val editor = androidx.lifecycle.ViewModelProvider.create(entry.viewModelStore)[CollectionEditorViewModel::class]
        listOf(R.string.collections_editor_show_all_tab to listOf(false, false, true), R.string.collections_editor_pin_above to listOf(false, true, true),
            R.string.collections_editor_focus_glow to listOf(false, true, false)).forEach { (label, flags) ->
            assertTrue(ComposeScreen.click(context.getString(label)))
            waitFor { editor.state.value.let { listOf(it.showAllTab, it.pinToTop, it.focusGlowEnabled) } == flags }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ComposeScreen.click(save))
        waitFor { list._uiState.value.collections.firstOrNull()?.folders?.map { it.title } == listOf("Parks", "Beaches") }
        val lateNight = com.sysalin.tv.domain.model.TmdbCollectionSource(com.sysalin.tv.domain.model.TmdbCollectionSourceType.DISCOVER, "Late Night", null,
            com.sysalin.tv.domain.model.TmdbCollectionMediaType.TV, "vote_average.desc")
        val roadMovies = com.sysalin.tv.domain.model.TraktCollectionSource(1234, "Road Movies", com.sysalin.tv.domain.model.TmdbCollectionMediaType.MOVIE, "rank", "asc")
        assertEquals(listOf(ghibli, com.sysalin.tv.domain.model.AddonCatalogCollectionSource("org.local", "movie", "top", "Drama"), lateNight,
            lateNight.copy(sourceType = com.sysalin.tv.domain.model.TmdbCollectionSourceType.NETWORK, title = "HBO", tmdbId = 49), roadMovies,
            roadMovies.copy(mediaType = com.sysalin.tv.domain.model.TmdbCollectionMediaType.TV)),
            list._uiState.value.collections.first().folders.first().sources)
        assertTrue(list._uiState.value.collections.first().folders.first().hideTitle)
        list._uiState.value.collections.first().let { assertEquals(listOf(false, true, false), listOf(it.showAllTab, it.pinToTop, it.focusGlowEnabled)) }
        addon.stop()
        assertEquals("collections", nav.currentBackStackEntry!!.destination.route)
    }

    @Test
    fun theSettingsTabsCollectionsRowOpensTheListWhoseNewEditorSavesACollection() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        openSettingsTab()
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_card_title)))
        val new = context.getString(R.string.collections_new, "")
        waitFor { ComposeScreen.findClickable(new) != null }
        assertTrue(ComposeScreen.click(new))
        // Back leaves the editor for the list.
        waitFor { ComposeScreen.textFields().isNotEmpty() }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_editor_back)))
        waitFor { ComposeScreen.textFields().isEmpty() && ComposeScreen.findClickable(new) != null }
        assertTrue(ComposeScreen.click(new))
        val save = context.getString(R.string.collections_editor_save, "")
        waitFor { ComposeScreen.textFields().isNotEmpty() }
        assertTrue(context.getString(R.string.collections_new) in ComposeScreen.texts())
        assertTrue(ComposeScreen.enterText("Weekend"))
        waitFor { ComposeScreen.findClickable(save) != null }
        assertTrue(ComposeScreen.click(save))
        // Saved, the editor goes back to the list, which holds the new collection.
        waitFor { ComposeScreen.findClickable("Weekend") != null && ComposeScreen.findClickable(new) != null }
    }

    @Test
    fun theRowsMoveButtonsReorderTheStoredCollections() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<CollectionManagementViewModel>(activity)
        viewModel.viewModelScope.launch {
            viewModel.collectionsStore.saveCollections(listOf(Collection("trips", "Road Trips"), Collection("night", "Night Picks")))
        }
        openSettingsTab()
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_card_title)))
        waitFor { "Night Picks" in ComposeScreen.texts() }
        // Only the first row can go down (and only the last up): its down arrow (the first commit's
        // ContentLambda.moveDownButton, described as move down) makes it the second, stored so.
        assertTrue(ComposeScreen.click(context.getString(R.string.cd_move_down)))
        waitFor { ComposeScreen.texts().let { it.indexOf("Night Picks") in 0 until it.indexOf("Road Trips") } }
        // The second row's move-up icon (the first commit's CollectionIconLabel) moves it back up.
        assertTrue(ComposeScreen.click(context.getString(R.string.cd_move_up)))
        waitFor { ComposeScreen.texts().let { it.indexOf("Road Trips") in 0 until it.indexOf("Night Picks") } }
    }

    @Test
    fun aFailedFetchShowsItsHttpError() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<CollectionManagementViewModel>(activity)
        activity.setContent { CollectionsScreen(onOpenEditor = {}, onBack = {}, viewModel = viewModel) }
        ImportActionHandler(viewModel, 5).invoke()
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_mode_url)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_mode_url)))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_fetch_url)) != null }
        assertTrue(ComposeScreen.enterText("http://127.0.0.1:${source.address.port}/missing.json"))
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_fetch_url)))
        waitFor { context.getString(R.string.collections_import_failed_fetch_http, 404) in ComposeScreen.texts() }
    }

    /** Downloads as MediaStore shows it: one row (id 7), the exported collections file (the test's own provider). */
    class DownloadsTable : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { if (args?.toList() == listOf(CollectionManagementViewModel.EXPORT_FILE_NAME)) addRow(arrayOf<Any>(7L)) }
    }

    @Test
    fun theFileModesLoadButtonReadsTheExportedFile() {
        Robolectric.setupContentProvider(DownloadsTable::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.contentResolver).registerInputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 7),
            """[{"id":"night","title":"Night Picks"}]""".byteInputStream())
        val viewModel = hiltViewModel<CollectionManagementViewModel>(activity)
        activity.setContent { CollectionsScreen(onOpenEditor = {}, onBack = {}, viewModel = viewModel) }
        // The import opens in file mode; its load button reads the file through ActionRunner 11.
        ImportActionHandler(viewModel, 5).invoke()
        waitFor { ComposeScreen.findClickable(context.getString(R.string.collections_load_file, "")) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_load_file, "")))
        waitFor { viewModel._uiState.value.validationResult?.valid == true }
        assertTrue(ComposeScreen.click(context.getString(R.string.collections_confirm_import, "")))
        waitFor { "Night Picks" in ComposeScreen.texts() }
    }

    @Test
    fun startLoadHandsTheExportedFileToTheImport() {
        Robolectric.setupContentProvider(DownloadsTable::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.contentResolver).registerInputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 7),
            """[{"id":"night","title":"Night Picks"}]""".byteInputStream())
        val viewModel = hiltViewModel<CollectionManagementViewModel>(activity)
        CollectionsFileLoader.startLoad(viewModel, activity)
        waitFor { viewModel._uiState.value.validationResult?.valid == true }
    }
}
