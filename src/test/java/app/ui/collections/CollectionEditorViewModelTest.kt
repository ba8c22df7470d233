/*
 * Builds CollectionEditorViewModel over real stores and a JDK HttpServer on a free loopback port.
 * That server answers TMDB's company lookup and search and a list lookup, and also takes the place
 * of the Supabase host. The first test loads a stored collection through SavedStateHandle, adds
 * sources (dropping a duplicate and taking the company logo as the cover), reorders and reopens a
 * source, and previews a list by its slug. The second test drives the Compose screen: it types a
 * company name, searches, picks a result and adds it. The editor's state is set directly through
 * _state to open the folder editor and picker.
 */
package app.ui.collections

import androidx.activity.compose.setContent
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.auth.AuthManager
import app.credentials.CredentialStores
import app.metadata.TmdbCollectionSourceResolver
import app.profile.AuthProvider
import app.profile.ProfileManager
import app.sync.AddonRepositoryImpl
import app.sync2.ClientIdentityProvider
import app.sync2.SyncManager
import app.trakt.lists.TraktListRepository
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.remote.api.TmdbApi
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The collection editor loads a stored collection and adds TMDB sources with the cover TMDB gives, a company found by its search. */
@RunWith(RobolectricTestRunner::class)
class CollectionEditorViewModelTest {
    /**
     * The Robolectric application, shared by the stores, the resolver, the client identity and the
     * view models.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port. Each context matches by path prefix, so
     * "/3/company/" answers every company id with the same name and logo.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/3/company/") { exchange ->
            val body = """{"name":"Studio","logo_path":"/logo.png"}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // TMDB's company search (in place of its host).
        createContext("/3/search/company") { exchange ->
            val body = (if ("query=Pix" in exchange.requestURI.query) """{"page":1,"results":[{"id":3,"name":"Pixar"}]}"""
                else """{"page":1,"results":[]}""").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // The list API is created from the same Retrofit below, so its requests also land under
        // "/3/" on this server; the body carries the list's name and Trakt id 42.
        createContext("/3/lists/") { exchange ->
            val body = """{"name":"Weekend picks","ids":{"trakt":42}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * An AuthProvider that does nothing when a profile is removed; it fills all three credential
     * stores.
     */
    private val noop = object : AuthProvider { override suspend fun onProfileRemoved(profileId: Int) {} }
    private val preferencesStore = PreferencesStore(context)
    private val profiles = ProfileManager(ProfileDataStore(context), preferencesStore, CredentialStores.create(noop, noop, noop), context)
    /**
     * Collections are stored per profile through the same PreferencesStore and ProfileManager the
     * view model receives.
     */
    private val store = CollectionsStore(preferencesStore, profiles)
    /**
     * A Supabase client pointed at the local server, keeping its session and code verifier in
     * memory, with alwaysAutoRefresh turned off.
     */
    private val supabase = createSupabaseClient("http://127.0.0.1:${server.address.port}", "local-key") {
        install(Auth) {
            sessionManager = MemorySessionManager()
            codeVerifierCache = MemoryCodeVerifierCache()
            alwaysAutoRefresh = false
        }
        install(Postgrest)
    }
    /**
     * The base URL ends in "/3/", so relative API paths resolve onto the contexts above; Moshi
     * uses the reflective Kotlin adapter.
     */
    private val retrofit = retrofit2.Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/3/")
        .addConverterFactory(app.moshi.MoshiConverterFactory.create(
            com.squareup.moshi.Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()))
        .build()
    private val tmdbApi = retrofit.create(TmdbApi::class.java)

    /**
     * Stops the server with no delay after each test.
     */
    @After
    fun stop() = server.stop(0)

    /**
     * Up to 300 rounds. Each round runs the main looper's pending work, where view-model
     * coroutines and Compose updates land, checks the condition and sleeps 10 ms. On timeout it
     * returns quietly, so the assertion that follows reports the failure.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun loadsTheCollectionAndAddsSourcesWithTheirCover() {
        val existing = TmdbCollectionSource(TmdbCollectionSourceType.DISCOVER, "Popular", null, TmdbCollectionMediaType.MOVIE)
        val folder = CollectionFolder("f1", "Studios", sources = listOf(existing))
        // Saved under id c1, the id the SavedStateHandle below asks for.
        runBlocking { store.saveCollections(listOf(Collection("c1", "Mine", pinToTop = true, folders = listOf(folder)))) }
        val authManager = AuthManager(supabase.auth)
        val viewModel = CollectionEditorViewModel(
            context, SavedStateHandle(mapOf("collectionId" to "c1")), store,
            AddonRepositoryImpl(preferencesStore, profiles, OkHttpClient()),
            TmdbCollectionSourceResolver(tmdbApi, context), TraktListRepository(retrofit.create(app.trakt.lists.TraktListApi::class.java)),
            SyncManager(supabase.postgrest, authManager, store, profiles, ClientIdentityProvider(context)),
        )
        // Loading runs as posted work, so the test waits for isLoading to clear before it reads
        // the state.
        waitFor { !viewModel.state.value.isLoading }
        // The collection was found in the store, so the editor is not in new mode.
        assertFalse(viewModel.state.value.isNew)
        assertEquals("Mine", viewModel.state.value.title)
        assertEquals(listOf(folder), viewModel.state.value.folders)

        // Opens the folder and the TMDB picker directly, without going through the UI.
        viewModel._state.update { it.copy(editingFolder = folder, showTmdbSourcePicker = true) }
        // A company source with id 5; the company context gives its name and logo.
        val company = TmdbCollectionSource(TmdbCollectionSourceType.COMPANY, "Studio", 5, TmdbCollectionMediaType.MOVIE)
        // The duplicate of the existing source is dropped; the company's logo becomes the cover.
        viewModel.addSources(listOf(existing, company))
        // Two sources are offered and one is already in the folder, so the folder ends with two:
        // the existing one, then the company.
        waitFor { viewModel.state.value.editingFolder?.sources?.size == 2 }
        val edited = viewModel.state.value.editingFolder!!
        assertEquals(listOf(existing, company), edited.sources)
        // The company's logo_path is appended to TMDB's w500 image base to form the cover.
        assertEquals("https://image.tmdb.org/t/p/w500/logo.png", edited.coverImageUrl)
        // Adding sources also closes the picker.
        assertFalse(viewModel.state.value.showTmdbSourcePicker)

        // Reordering and reopening a source go through the editor's actions.
        CollectionEditAction.MoveSourceDown(viewModel, 0).invoke()
        // After the move, index 0 holds the company, so editing index 0 opens the company.
        CollectionEditAction.EditTmdbSource(viewModel, 0).invoke()
        val state = viewModel.state.value
        assertEquals(listOf(company, existing), state.editingFolder!!.sources)
        assertEquals(0, state.editingTmdbSourceIndex)
        // Reopening a company puts its id back as text in tmdbInput and sets the builder mode to
        // PRODUCTION.
        assertEquals("5", state.tmdbInput)
        assertEquals(CollectionMode.PRODUCTION, state.tmdbBuilderMode)

        // A Trakt list typed by its slug: a blank title takes the list's name.
        viewModel._state.update { it.copy(traktInput = " weekend-picks ", traktTitleInput = "") }
        // The slug is given with spaces around it and still resolves; the list's name from the
        // server fills the blank title.
        runBlocking { viewModel.loadTraktPreview() }
        assertEquals("Weekend picks", viewModel.state.value.traktTitleInput)
    }

    @Test
    fun theCompanyModeSearchesTmdbAndAPickedCompanyIsAdded() {
        val activity = org.robolectric.Robolectric.buildActivity(com.sysalin.tv.MainActivity::class.java).setup().get()
        // An empty collectionId gives a new collection, so nothing is loaded from the store.
        val viewModel = CollectionEditorViewModel(
            context, SavedStateHandle(mapOf("collectionId" to "")), store, AddonRepositoryImpl(preferencesStore, profiles, OkHttpClient()),
            TmdbCollectionSourceResolver(tmdbApi, context), TraktListRepository(retrofit.create(app.trakt.lists.TraktListApi::class.java)),
            SyncManager(supabase.postgrest, AuthManager(supabase.auth), store, profiles, ClientIdentityProvider(context)),
        )
        val folder = CollectionFolder("f1", "Studios")
        // Skips loading and opens the folder editor and the TMDB picker, so the screen shows the
        // source builder at once.
        viewModel._state.update { it.copy(isLoading = false, editingFolder = folder, showFolderEditor = true, showTmdbSourcePicker = true) }
        activity.setContent { CollectionEditorScreen({}, viewModel) }
        val production = context.getString(com.sysalin.tv.R.string.collections_editor_tmdb_mode_production)
        waitFor { androidx.compose.ui.platform.ComposeScreen.findClickable(production) != null }
        // Clicking the production label switches the builder to company mode.
        org.junit.Assert.assertTrue(androidx.compose.ui.platform.ComposeScreen.click(production))
        // The company mode is the first commit's EditorSectionContent with its search: the typed name is searched, a found
        // company picked fills the id and the title, and adding it adds that company.
        val search = context.getString(com.sysalin.tv.R.string.collections_editor_tmdb_search, "")
        waitFor { androidx.compose.ui.platform.ComposeScreen.findClickable(search) != null }
        org.junit.Assert.assertTrue(androidx.compose.ui.platform.ComposeScreen.enterText("Pix", 1))
        // Typed text goes into tmdbInput before the search is clicked.
        waitFor { viewModel.state.value.tmdbInput == "Pix" }
        org.junit.Assert.assertTrue(androidx.compose.ui.platform.ComposeScreen.click(search))
        waitFor { androidx.compose.ui.platform.ComposeScreen.findClickable("Pixar") != null }
        // Picking the result fills tmdbInput with the company id 3 and the title with its name.
        org.junit.Assert.assertTrue(androidx.compose.ui.platform.ComposeScreen.click("Pixar"))
        waitFor { viewModel.state.value.tmdbInput == "3" }
        assertEquals("Pixar", viewModel.state.value.tmdbTitleInput)
        org.junit.Assert.assertTrue(androidx.compose.ui.platform.ComposeScreen.click(context.getString(com.sysalin.tv.R.string.collections_editor_add_source)))
        waitFor { viewModel.state.value.editingFolder?.sources?.isNotEmpty() == true }
        // The source added through the screen is a movie company with the id and name from the
        // search and the sort "popularity.desc".
        assertEquals(listOf(TmdbCollectionSource(TmdbCollectionSourceType.COMPANY, "Pixar", 3, TmdbCollectionMediaType.MOVIE, "popularity.desc")),
            viewModel.state.value.editingFolder!!.sources)
    }
}
