package app.home

import addonserver.LocalAddonServer
import android.os.Looper
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.LibraryMutationStore
import app.di.ServiceComponent
import org.robolectric.RuntimeEnvironment
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.NamedModifier
import androidx.activity.compose.setContent
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.library.toLibraryEntryInput
import app.sync.LibrarySyncRepository
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.waitFor
import testutil.waitForTimed
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.data.remote.api.TmdbApi
import app.metadata.TmdbMetadataService
import app.metadata.TmdbService
import retrofit2.Retrofit
import java.net.InetSocketAddress
import app.sync.PrivaViaRepository
import com.sysalin.tv.data.remote.api.PrivaViaApi
import com.sysalin.tv.data.remote.dto.privavia.PrivaViaMediaRequestDto
import com.sysalin.tv.data.remote.dto.privavia.PrivaViaMediaResponseDto
import com.sysalin.tv.data.remote.dto.privavia.PrivaViaRatingDto
import com.sysalin.tv.domain.model.PrivaViaSettings
import kotlinx.coroutines.flow.flowOf
import retrofit2.Response
import androidx.datastore.preferences.core.edit

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    private val server = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "addon", "name": "Addon", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
            "catalogs": [{"type": "movie", "id": "top", "name": "Top Movies"}]},
        "metas": [{"type": "movie", "id": "tt1", "name": "Alpha", "description": "Alpha's story"},
            {"type": "movie", "id": "tt2", "name": "Beta", "description": "Beta's story"}]}"""), "localhost").apply { start() }

    @After
    fun stop() = server.stop()

    /** Shows home in a started MainActivity, its rows from the installed addon's catalog; the titles it opens land in [opened]. */
    private fun showHome(opened: MutableList<String>, vararg addons: LocalAddonServer = arrayOf(server)): Pair<MainActivity, HomeViewModel> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The graph's view model: it reads the layout preferences (MODERN by default) once shown.
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking { addons.forEach { viewModel.addonRepository!!.syncAddon(it.baseUrl + "/manifest.json") } }
        activity.setContent {
            // As the home route calls it: the view model comes from hiltViewModel(), the same instance.
            renderHomeScreen(
                onNavigateToDetail = { id, type, addonBaseUrl -> opened += "$id/$type/$addonBaseUrl" },
                onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> },
            )
        }
        return activity to viewModel
    }

    @Test
    fun showsTheCatalogRowsAndOpensDetailsFromAPosterAndItsDialog() {
        val opened = ArrayList<String>()
        val (activity, viewModel) = showHome(opened)
        waitForTimed { "Alpha" in ComposeScreen.texts() }
        assertTrue("Top Movies" in ComposeScreen.texts())
        // The row scrolls sideways, so a poster past the screen's edge comes into view as it takes the focus.
        assertTrue(ComposeScreen.nodes().any { row -> row.modifiers.any { it is NamedModifier && it.name == "horizontalScroll" } && "Beta" in row.texts() })

        assertTrue(ComposeScreen.click("Beta"))
        assertEquals(listOf("tt2/movie/${server.baseUrl}"), opened)

        // A long press opens the poster dialog; a local library toggles membership at once.
        assertTrue(ComposeScreen.longClick("Alpha"))
        val addLabel = activity.getString(R.string.home_poster_dialog_add_library)
        waitFor { addLabel in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(addLabel))
        assertEquals(true, viewModel.uiState.value.libraryMembership[posterStatusKey("tt1", "movie")])
        // The title is stored in the local library, so the dialog opened again shows it there.
        val library = viewModel.libraryRepository as LibrarySyncRepository
        val alpha = viewModel.uiState.value.catalogRows.first().items.first { it.id == "tt1" }
        waitFor { runBlocking { library.getMembership(alpha.toLibraryEntryInput("local")) }.listMembership["local"] == true }
        // The stored title keeps the addon its row came from, as the first commit's AddToLibraryAction hands it on.
        val store = ((RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent).service151.get() as LibraryMutationStore
        assertEquals(server.baseUrl, runBlocking { store.items(1).first() }.single { it.id == "tt1" }.addonBaseUrl)

        // Mark watched toggles the long-pressed poster's watched mark (the second poster, after the first one's dialog
        // closed) and stores the title as watched to the end; the dialog then offers to undo it, which drops that mark.
        val repo = viewModel.watchProgressRepository
        val profile = repo.progressUpdates.value
        runBlocking { repo.saveProgress(profile, WatchProgress(contentId = "tt2", contentType = "movie", name = "Beta", videoId = "tt2", position = 5L, duration = 10L, lastWatched = 1L), false) }
        fun stored() = runBlocking { repo.observeProgress(profile, "tt2", null).first().values.toList() }
        assertTrue(ComposeScreen.longClick("Beta"))
        val markWatched = activity.getString(R.string.home_poster_dialog_mark_watched)
        waitFor { markWatched in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(markWatched))
        val betaKey = posterStatusKey("tt2", "movie")
        waitFor { betaKey in viewModel.uiState.value.watchedKeys && viewModel.uiState.value.pendingWatchedKeys.isEmpty() }
        waitFor { stored().single().isCompleted() }
        assertTrue(posterStatusKey("tt1", "movie") !in viewModel.uiState.value.watchedKeys)
        assertTrue(ComposeScreen.longClick("Beta"))
        val markUnwatched = activity.getString(R.string.home_poster_dialog_mark_unwatched)
        waitFor { markUnwatched in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(markUnwatched))
        waitFor { betaKey !in viewModel.uiState.value.watchedKeys && stored().isEmpty() }

        // The menu key on a focused poster opens its dialog as well; its release reaches the dialog, which has taken the focus.
        assertTrue(ComposeScreen.focus("Alpha"))
        assertTrue(ComposeScreen.dispatch(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU)))
        val details = activity.getString(R.string.home_poster_dialog_details)
        waitFor { details in ComposeScreen.texts() }
        assertTrue(ComposeScreen.focus(details))
        ComposeScreen.dispatch(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU))
        assertTrue(ComposeScreen.click(details))
        assertEquals("tt1/movie/${server.baseUrl}", opened.last())
        // Back on the row, the next press of the select key opens its poster.
        assertTrue(ComposeScreen.focus("Beta") && ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals("tt2/movie/${server.baseUrl}", opened.last())
    }

    @Test
    fun theModernHeroShowsTheFirstMovieAndFollowsTheFocusedPoster() {
        val opened = ArrayList<String>()
        val (_, viewModel) = showHome(opened)
        // MODERN by default: the hero features the movie row's first title with its description.
        waitForTimed { "Alpha's story" in ComposeScreen.texts() }
        assertTrue("Beta's story" !in ComposeScreen.texts())
        // The description is drawn in the first commit's StyledText: two lines whose text layer scrolls.
        val description = ComposeScreen.nodes().first { it.text == "Alpha's story" }
        assertTrue(description.modifiers.any { it is NamedModifier && it.name == "graphicsLayer" })
        // Its scroll follows the layout's hero description auto scroll switch.
        runBlocking { viewModel.catalogPrefKeys!!.setHeroDescriptionAutoScrollEnabled(false) }
        waitFor { !viewModel.uiState.value.heroDescriptionAutoScrollEnabled }
        // Focusing another poster moves the hero to it; pressing the hero opens its title.
        assertTrue(ComposeScreen.focus("Beta"))
        waitFor { "Beta's story" in ComposeScreen.texts() && "Alpha's story" !in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Beta's story"))
        // With no addon: MetaPreviewActionHandler hands on an empty one.
        assertEquals(listOf("tt2/movie/"), opened)
    }

    @Test
    fun withTmdbOnForTheModernHomeTheHeroTakesTmdbsBackdrop() {
        // TMDB served here (in place of its host): Beta's IMDb id is TMDB movie 99, with its own backdrop (another in German).
        val answers = mapOf("/3/find/tt2" to """{"movie_results":[{"id":99}]}""", "/3/movie/99" to """{"id":99,"title":"Beta","backdrop_path":"/beta.jpg"}""",
            "/3/movie/99?de" to """{"id":99,"title":"Beta","backdrop_path":"/beta-de.jpg"}""")
        val tmdb = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val path = exchange.requestURI.path
                val answer = answers[if ("language=de" in exchange.requestURI.query.orEmpty()) "$path?de" else path] ?: answers[path]
                val body = (answer ?: """{"status_message":"not found"}""").toByteArray()
                exchange.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            val (_, viewModel) = showHome(ArrayList())
            val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${tmdb.address.port}/3/")
                .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .build().create(TmdbApi::class.java)
            viewModel.tmdbService = TmdbService(api)
            viewModel.tmdbMetadataService = TmdbMetadataService(api)
            waitForTimed { "Alpha's story" in ComposeScreen.texts() }
            assertEquals(null, viewModel.heroBackdropState.value)
            // With TMDB and its modern home switch on, the focused title's TMDB backdrop replaces its own.
            runBlocking { viewModel.tmdbSettingsDataStore.setEnabled(true); viewModel.tmdbSettingsDataStore.setModernHomeEnabled(true) }
            assertTrue(ComposeScreen.focus("Beta"))
            waitForTimed { viewModel.heroBackdropState.value == "https://image.tmdb.org/t/p/w1280/beta.jpg" }
            // The TMDB language changed while home shows (HomeStateCollector kind 15): the hero's artwork comes in it.
            runBlocking { viewModel.tmdbSettingsDataStore.setLanguage("de") }
            // Once the change is in, the titles TMDB enriched are forgotten (HomeStateUpdateLambda branch 4).
            waitFor { viewModel.tmdbSettings.language == "de" }
            // Alpha's focus shown before Beta's, so Beta's focus lands on its poster and not on the hero still naming it.
            assertTrue(ComposeScreen.focus("Alpha"))
            waitFor { "Alpha's story" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.focus("Beta"))
            waitForTimed { viewModel.heroBackdropState.value == "https://image.tmdb.org/t/p/w1280/beta-de.jpg" }
        } finally {
            tmdb.stop(0)
        }
    }

    @Test
    fun withPrivaViaOnAFocusedTitlesRatingsFillItsRowCopy() {
        val (_, viewModel) = showHome(ArrayList())
        // PrivaVia served here (in place of its host), on with a key: it scores Beta only.
        val api = object : PrivaViaApi {
            override suspend fun getMedia(provider: String, mediaType: String, mediaId: String, apiKey: String, appendToResponse: String) =
                Response.success(PrivaViaMediaResponseDto(ratings = if (provider == "imdb" && mediaId == "tt2") listOf(PrivaViaRatingDto("imdb", 7.5), PrivaViaRatingDto("tomatoes", 91.0)) else emptyList()))
            override suspend fun getMediaBatch(provider: String, mediaType: String, apiKey: String, body: PrivaViaMediaRequestDto) = error("not asked")
            override suspend fun getUser(apiKey: String) = error("not asked")
        }
        viewModel.privaViaRepository = PrivaViaRepository(api, flowOf(PrivaViaSettings(enabled = true, apiKey = "key")))
        waitForTimed { "Alpha's story" in ComposeScreen.texts() }
        // Beta taking the focus gets its ratings onto its row's copy (MetaPreviewWork case 0); Alpha, unscored, keeps none.
        assertTrue(ComposeScreen.focus("Beta"))
        fun shown(id: String) = viewModel.uiState.value.catalogRows.flatMap { it.items }.first { it.id == id }
        waitForTimed { shown("tt2").imdbRating == 7.5f }
        assertEquals(mapOf("tomatoes" to 91.0), shown("tt2").privaViaRatings?.scores)
        assertEquals(null, shown("tt1").privaViaRatings)
    }

    @Test
    fun withPrivaViaShownOnTheHeroALoadedRowsTitlesGetTheirRatingsAndTheHeroShowsThem() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        // PrivaVia served here (in place of its host): it scores Beta only. Its settings: on, a key, shown on the hero.
        val api = object : PrivaViaApi {
            override suspend fun getMedia(provider: String, mediaType: String, mediaId: String, apiKey: String, appendToResponse: String) =
                Response.success(PrivaViaMediaResponseDto(ratings = if (mediaId == "tt2") listOf(PrivaViaRatingDto("tomatoes", 91.0)) else emptyList()))
            override suspend fun getMediaBatch(provider: String, mediaType: String, apiKey: String, body: PrivaViaMediaRequestDto) = error("not asked")
            override suspend fun getUser(apiKey: String) = error("not asked")
        }
        viewModel.privaViaRepository = PrivaViaRepository(api, flowOf(PrivaViaSettings(enabled = true, apiKey = "key")))
        val store = viewModel.privaViaSettingsDataStore
        runBlocking { store.dataStore.edit { it[store.firstToggleKey] = true; it[store.tenthToggleKey] = true }; store.setApiKey("key") }
        activity.setContent {
            renderHomeScreen(onNavigateToDetail = { _, _, _ -> }, onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> })
        }
        // Home reads the settings once shown (HomeStateCollector kind 6); then the addon's row loads.
        waitFor { viewModel.privaViaSettings.showOnHero }
        runBlocking { viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json") }
        // Each loaded row's titles get their ratings with no focus on them (CatalogRefreshCollector, launchHeroRow).
        fun shown(id: String) = viewModel.uiState.value.catalogRows.flatMap { it.items }.firstOrNull { it.id == id }
        waitForTimed { shown("tt2")?.privaViaRatings?.scores == mapOf("tomatoes" to 91.0) }
        assertEquals(null, shown("tt1")?.privaViaRatings)
        // Beta on the hero shows them (the settings' sources in their order: Beta has a Rotten Tomatoes score only).
        assertTrue(ComposeScreen.focus("Beta"))
        waitForTimed { "tomatoes 91.0" in ComposeScreen.texts() }
    }

    @Test
    fun theModernHeroAndItsRowFillWhatTheirTitleLacksFromItsFullMeta() {
        // The catalog lists Kappa without a description; another addon serves its full meta only.
        val catalog = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "slim", "name": "Slim", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
                "catalogs": [{"type": "movie", "id": "new", "name": "New Movies"}]},
            "metas": [{"type": "movie", "id": "tt7", "name": "Kappa"}, {"type": "movie", "id": "tt8", "name": "Lambda"}]}"""), "localhost").apply { start() }
        val metas = LocalAddonServer(JSONObject("""{
            "manifest": {"id": "full", "name": "Full", "version": "1.0.0", "types": ["movie"], "resources": ["meta"], "catalogs": []},
            "metas": [{"type": "movie", "id": "tt7", "name": "Kappa", "description": "Kappa's whole story"}]}"""), "localhost").apply { start() }
        try {
            showHome(ArrayList(), catalog, metas)
            waitForTimed { "Kappa" in ComposeScreen.texts() }
            waitForTimed { "Kappa's whole story" in ComposeScreen.texts() }
            // The row's own copy took it too (MetaPreviewRefresher; published after PollLoop's wait): back on Kappa, its
            // story shows with the meta addon gone.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            metas.stop()
            assertTrue(ComposeScreen.focus("Lambda"))
            waitFor { "Kappa's whole story" !in ComposeScreen.texts() }
            assertTrue(ComposeScreen.focus("Kappa"))
            waitForTimed { "Kappa's whole story" in ComposeScreen.texts() }
        } finally {
            catalog.stop()
            metas.stop()
        }
    }
}
