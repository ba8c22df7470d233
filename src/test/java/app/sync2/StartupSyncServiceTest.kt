/*
 * Checks the account sync that StartupSyncService runs against a local backend, in two ways: some
 * tests build their own pieces from the fields below around one Supabase client, and others start
 * MainActivity and take StartupSyncService, AuthManager and stores from a fresh ServiceComponent.
 * The test client keeps its session in memory and plays another device of the account, pushing
 * servers, progress, marks, library items and collections by RPC before the app's own sign-in or
 * sync. A sync is awaited through the first syncEvents value, synced, or through runActivitySync
 * returning true. The tests then check local stores and the RPC calls the backend recorded, by
 * name and JSON params.
 */
package app.sync2

import app.auth.AuthManager
import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import backend.LocalBackend
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.ServerConfigProvider
import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.local.TraktSettingsDataStore
import androidx.datastore.preferences.core.edit
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.WatchedItem
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import app.di.ServiceComponent
import com.sysalin.tv.MainActivity
import org.robolectric.RuntimeEnvironment
import testutil.forgetBackendSession

/**
 * Signing in (through the app's graph) starts a sync that sends the local profiles to the local backend stand-in, which the
 * self-hosted backend setting points at; a sync also pulls the active profile's watch progress, and
 * a switch back to the app's own progress pulls the account's watched items, and the account's
 * media servers and collections of the active profile.
 */
@RunWith(RobolectricTestRunner::class)
class StartupSyncServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Started with the test object, with one account, and stopped by stop after each test.
     */
    private val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }
    /**
     * Runs before the client is built: the stored session for this backend is dropped and
     * backend_url points at it, so activeConfiguration returns the configuration whose backendUrl
     * the client uses.
     */
    private val config = run {
        forgetBackendSession(backend.baseUrl)
        context.getSharedPreferences("server_configuration", 0).edit().putString("backend_url", backend.baseUrl).commit()
        ServerConfigProvider(context).activeConfiguration()
    }
    /**
     * Session and code verifier are kept in memory only and not refreshed in the background, so
     * this client's session lasts only as long as this test object.
     */
    private val client = createSupabaseClient(config.backendUrl, "local-key") {
        install(Auth) {
            sessionManager = MemorySessionManager()
            codeVerifierCache = MemoryCodeVerifierCache()
            alwaysAutoRefresh = false
        }
        install(Postgrest)
    }
    /**
     * An AuthProvider that does nothing when a profile is removed, passed for each of the three
     * credential stores.
     */
    private val noop = object : AuthProvider { override suspend fun onProfileRemoved(profileId: Int) {} }
    /**
     * These pieces are built directly, apart from any graph; tests that use authManager, progress,
     * trackingSettings or service share them and the one client.
     */
    private val profiles = ProfileManager(ProfileDataStore(context), PreferencesStore(context), CredentialStores.create(noop, noop, noop), context)
    private val authManager = AuthManager(client.auth)
    private val progress = LocalDao(PreferencesStore(context))
    private val trackingSettings = TraktSettingsDataStore(PreferencesStore(context), profiles)
    /**
     * Progress is pulled through WatchProgressSyncSource on the same client and progress store;
     * the graph tests shadow this field with the graph's own service.
     */
    private val service = StartupSyncService(
        authManager, profiles, PluginManager(context, OkHttpClient(), PreferencesStore(context)), ProfileSyncService(client.postgrest, authManager, profiles),
        watchProgressSync = WatchProgressSyncSource(client.postgrest, progress, trackingSettings),
    )

    @After
    fun stop() = backend.stop()

    /** Starts MainActivity with the local backend's key stored, as the tests of a signed-in sync begin. */
    private fun startWithLocalKey() {
        // The publishable key is stored before MainActivity starts; backend_url is already stored
        // when config is built.
        context.getSharedPreferences("server_configuration", 0).edit().putString("publishable_key", "local-key").commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Through the program: MainActivity starts, and the app's graph (read against the local backend) syncs on sign-in. */
    @Test
    fun signingInPushesTheProfiles(): Unit = runBlocking {
        // The stored backend_url makes the active configuration a custom one.
        assertTrue(config.isCustom)
        startWithLocalKey()
        val graph = ServiceComponent(androidx.appcompat.view.a_2(context))
        // This local service shadows the field: the test checks the graph's own StartupSyncService
        // and AuthManager.
        val service = graph.startupSyncServiceProvider.get() as StartupSyncService
        val authManager = graph.authManagerProvider.get() as AuthManager
        withTimeout(15_000) {
            (graph.profileManagerProvider.get() as ProfileManager).addProfile("Kids", "#00FF00", "fox")
            authManager.authState.first { it == AuthState.SignedOut }
            // A refused sign-in leaves the account signed out and syncs nothing.
            assertTrue(authManager.signIn("viewer@example.org", "wrong").isFailure)
            assertTrue(backend.calls.isEmpty())
            // Started before signIn, so it already waits for the first sync event when the
            // sign-in's sync reports one.
            val synced = async { service.syncEvents.first() }
            assertTrue(authManager.signIn("viewer@example.org", "secret").isSuccess)
            assertEquals("synced", synced.await())
        }
        // The first sync_push call is the profiles push; its p_profiles hold indexes 1 and 2, the
        // first profile and Kids, in that order.
        val (name, body) = backend.calls.first { it.first.startsWith("sync_push") }
        assertEquals("sync_push_profiles", name)
        val sent = Json.parseToJsonElement(body).jsonObject["p_profiles"]!!.jsonArray
        assertEquals(listOf("1", "2"), sent.map { it.jsonObject["profile_index"]!!.jsonPrimitive.content })
        assertEquals("Kids", sent[1].jsonObject["name"]!!.jsonPrimitive.content)
    }

    @Test
    fun aSyncPullsTheActiveProfilesWatchProgressUnlessATrackerServesIt(): Unit = runBlocking {
        // RPC params for one movie entry of profile 1, at 600000 of 6000000, that the test client
        // pushes as another device would.
        fun pushed(id: String) = buildJsonObject {
            put("p_profile_id", 1)
            putJsonArray("p_entries") {
                addJsonObject { put("content_id", id); put("content_type", "movie"); put("name", "From Elsewhere"); put("position", 600_000); put("duration", 6_000_000); put("last_watched", 5_000) }
            }
        }
        // Ids from both the archive and the recent maps of profile 1's progress.
        suspend fun stored() = progress.progressForProfile(1).first().let { it.archive + it.recent }.values.map { it.contentId }
        withTimeout(15_000) {
            authManager.authState.first { it == AuthState.SignedOut }
            val firstSync = async { service.syncEvents.first() }
            // The test client signs in; authManager wraps its auth, so the service sees the
            // sign-in and its first sync is awaited.
            client.auth.signInWith(Email) { email = "viewer@example.org"; password = "secret" }
            firstSync.await()
            // Another device of the account sent an entry; the next sync brings it here.
            client.postgrest.rpc("sync_push_watch_progress", pushed("tt5101"))
            // runActivitySync returns true and the entry pushed from elsewhere is now stored.
            assertTrue(service.runActivitySync())
            assertEquals(listOf("tt5101"), stored())
            // A profile that takes its progress from Trakt does not pull the account's copy.
            trackingSettings.profileDataStore(1).edit { it[trackingSettings.nameKey] = "TRAKT" }
            client.postgrest.rpc("sync_push_watch_progress", pushed("tt5102"))
            assertTrue(service.runActivitySync())
            assertEquals(listOf("tt5101"), stored())
        }
    }

    @Test
    fun switchingBackToTheAppsOwnProgressPullsTheAccountsWatchedItems(): Unit = runBlocking {
        val watched = com.sysalin.tv.data.local.WatchedItemsPreferences(PreferencesStore(context))
        // Built with empty provider registries and this file's service, stores and client; it is
        // used only for syncSource.
        val coordinator = app.tracking.WatchStateSyncCoordinator(trackingSettings, app.tracking.ProviderRegistry(emptySet()),
            app.tracking.TrackingProviderRegistry(emptySet()), service, watched, progress, WatchedItemsSyncRepository(client.postgrest, watched),
            com.sysalin.tv.data.local.WatchedSeriesStateHolder(PreferencesStore(context), profiles), com.sysalin.tv.data.local.CwEnrichCache(context), profiles)
        withTimeout(15_000) {
            authManager.authState.first { it == AuthState.SignedOut }
            client.auth.signInWith(Email) { email = "viewer@example.org"; password = "secret" }
            // Profile 1 starts on TRAKT, so syncSource below is a switch back to the app's own
            // progress.
            trackingSettings.profileDataStore(1).edit { it[trackingSettings.nameKey] = "TRAKT" }
            // Another device of the account marked a title watched.
            client.postgrest.rpc("sync_push_watched_items", buildJsonObject {
                put("p_profile_id", 1)
                putJsonArray("p_items") { addJsonObject { put("content_id", "tt5201"); put("content_type", "movie"); put("title", "Seen Elsewhere"); put("watched_at", 7_000) } }
            })
            // The switch stores the new source for profile 1 and pulls the account's watched
            // items, so tt5201 is now marked locally.
            coordinator.syncSource(com.sysalin.tv.data.local.WatchProgressSource.SYSALIN_SYNC)
            assertEquals(com.sysalin.tv.data.local.WatchProgressSource.SYSALIN_SYNC, trackingSettings.getWatchProgressSource(1))
            assertEquals(listOf("tt5201"), watched.getAllWatchedItems(1).first().map { it.contentId })
        }
    }

    /** Through the program: the sync that signing in starts stores the media servers another device left in the account. */
    @Test
    fun signingInPullsTheAccountsMediaServers(): Unit = runBlocking {
        startWithLocalKey()
        val graph = ServiceComponent(androidx.appcompat.view.a_2(context))
        val service = graph.startupSyncServiceProvider.get() as StartupSyncService
        // service17 is used here only as the CatalogRepository it is cast to.
        val servers = graph.service17.get() as app.sync5.CatalogRepository
        withTimeout(15_000) {
            // Another device of the account keeps one server for profile 1.
            client.auth.signInWith(Email) { email = "viewer@example.org"; password = "secret" }
            client.postgrest.rpc("sync_push_media_servers", buildJsonObject {
                put("p_profile_id", 1)
                putJsonArray("p_servers_json") {
                    addJsonObject {
                        put("id", "s1"); put("providerId", "jellyfin"); put("name", "Den"); put("address", "http://den.local")
                        put("remoteServerId", "r1"); put("remoteUserId", "u1"); put("userName", "viewer"); put("token", "den-token")
                    }
                }
            })
            val authManager = graph.authManagerProvider.get() as AuthManager
            authManager.authState.first { it == AuthState.SignedOut }
            // No servers exist locally before the app signs in.
            assertTrue(servers.servers().isEmpty())
            val synced = async { service.syncEvents.first() }
            assertTrue(authManager.signIn("viewer@example.org", "secret").isSuccess)
            assertEquals("synced", synced.await())
        }
        // After the sign-in's sync the server is stored by name, and withServerSession hands its
        // stored token to the block.
        assertEquals(listOf("Den"), servers.servers().map { it.name })
        assertEquals("den-token", servers.withServerSession("s1") { _, session -> session.token })
    }

    /** Through the program: a start with a stored session pulls the titles another device put in the account's library. */
    @Test
    fun aSignedInStartPullsTheAccountsLibrary(): Unit = runBlocking {
        startWithLocalKey()
        // lateinit because it is assigned inside withTimeout and read after it.
        lateinit var library: com.sysalin.tv.data.local.LibraryMutationStore
        withTimeout(15_000) {
            // The test client stores one library item for profile 1 before the app signs in.
            client.auth.signInWith(Email) { email = "viewer@example.org"; password = "secret" }
            client.postgrest.rpc("sync_push_library_items", buildJsonObject {
                put("p_profile_id", 1)
                putJsonArray("p_items") { addJsonObject { put("content_id", "tt5301"); put("content_type", "movie"); put("name", "Kept Elsewhere"); put("added_at", 9_000) } }
            })
            // Signing in stores the session; the pull waits for the next start, or 15 minutes.
            val signedIn = ServiceComponent(androidx.appcompat.view.a_2(context))
            (signedIn.startupSyncServiceProvider.get() as StartupSyncService).authManager.let { auth ->
                auth.authState.first { it == AuthState.SignedOut }
                // First graph: signing in through its AuthManager stores the session.
                assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess)
            }
            // The next start's graph finds the session and pulls the active profile's library.
            val restarted = ServiceComponent(androidx.appcompat.view.a_2(context))
            // A second graph, as at the next start, finds that session; the library is still empty
            // until its startup sync is fetched.
            library = restarted.service151.get() as com.sysalin.tv.data.local.LibraryMutationStore
            assertTrue(library.items(1).first().isEmpty())
            // Getting the provider builds the startup sync, which starts the library pull.
            restarted.startupSyncServiceProvider.get()
            // Polls every 50 ms; withTimeout ends the wait after 15 s.
            while (!library.isInLibrary("tt5301", "movie", 1)) kotlinx.coroutines.delay(50)
        }
        assertEquals(listOf("Kept Elsewhere"), library.items(1).first().map { it.name })
    }

    @Test
    fun signingInPullsTheAccountsCollections(): Unit = runBlocking {
        startWithLocalKey()
        val graph = ServiceComponent(androidx.appcompat.view.a_2(context))
        val service = graph.startupSyncServiceProvider.get() as StartupSyncService
        // Built on the graph's PreferencesStore and ProfileManager, so it reads profile 1's
        // collections from the stores the graph uses.
        val store = com.sysalin.tv.data.local.CollectionsStore(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager)
        withTimeout(15_000) {
            // Another device of the account pushed one collection for profile 1.
            client.auth.signInWith(Email) { email = "viewer@example.org"; password = "secret" }
            client.postgrest.rpc("sync_push_collections", buildJsonObject {
                put("p_profile_id", 1)
                // The payload comes from store.toJson, so the pushed collection is in the store's
                // own format.
                put("p_collections", Json.parseToJsonElement(store.toJson(listOf(com.sysalin.tv.domain.model.Collection("c1", "Weekend")))))
            })
            val authManager = graph.authManagerProvider.get() as AuthManager
            authManager.authState.first { it == AuthState.SignedOut }
            // No collections locally before the app signs in; after its sync the one titled
            // Weekend is there.
            assertTrue(store.collections.first().isEmpty())
            val synced = async { service.syncEvents.first() }
            assertTrue(authManager.signIn("viewer@example.org", "secret").isSuccess)
            assertEquals("synced", synced.await())
        }
        assertEquals(listOf("Weekend"), store.collections.first().map { it.title })
    }

    /** Through the program: marks made on the device wait in the sync's journal and go to the account at the next sync, once. */
    @Test
    fun aSyncPushesTheWatchedMarksMadeOnThisDeviceOnce(): Unit = runBlocking {
        startWithLocalKey()
        val graph = ServiceComponent(androidx.appcompat.view.a_2(context))
        val service = graph.startupSyncServiceProvider.get() as StartupSyncService
        val watched = graph.service51.get() as com.sysalin.tv.data.local.WatchedItemsPreferences
        withTimeout(15_000) {
            // Two marks added and one removed before sign-in: the journal holds an add for tt7301
            // and a delete for tt7302.
            watched.addWatchedItems(listOf(WatchedItem("tt7301", "movie", "Marked Here", watchedAt = 8_000), WatchedItem("tt7302", "movie", "Unmarked Here", watchedAt = 8_000)), 1)
            watched.removeWatchedItem("tt7302", null, null, 1)
            val authManager = graph.authManagerProvider.get() as AuthManager
            authManager.authState.first { it == AuthState.SignedOut }
            val synced = async { service.syncEvents.first() }
            assertTrue(authManager.signIn("viewer@example.org", "secret").isSuccess)
            assertEquals("synced", synced.await())
            // What went out left the journal: the next sync sends nothing again.
            assertTrue(service.runActivitySync())
        }
        // Each call of the named RPC becomes the list of content_id values in its array, so one
        // call with one item reads as [[id]].
        fun sent(name: String, array: String) = backend.calls.filter { it.first == name }
            .map { call -> Json.parseToJsonElement(call.second).jsonObject[array]!!.jsonArray.map { it.jsonObject["content_id"]!!.jsonPrimitive.content } }
        // Exactly one push with tt7301 and one delete with tt7302 across both syncs: the second
        // sync sent neither again.
        assertEquals(listOf(listOf("tt7301")), sent("sync_push_watched_items", "p_items"))
        assertEquals(listOf(listOf("tt7302")), sent("sync_delete_watched_items", "p_keys"))
    }

    /** A pull takes the account's marks but keeps a mark still waiting to go out and leaves out one waiting to be deleted. */
    @Test
    fun aPullKeepsTheMarksTheJournalStillHolds(): Unit = runBlocking {
        val watched = com.sysalin.tv.data.local.WatchedItemsPreferences(PreferencesStore(context))
        // Built directly on the test client, with no sync service running; pullWatchedItems is
        // called by hand.
        val repository = WatchedItemsSyncRepository(client.postgrest, watched)
        withTimeout(15_000) {
            client.auth.signInWith(Email) { email = "viewer@example.org"; password = "secret" }
            // tt7401 is added; tt7402 is added then removed, so the journal holds one pending add
            // and one pending delete.
            watched.addWatchedItems(listOf(WatchedItem("tt7401", "movie", "Only Here", watchedAt = 1), WatchedItem("tt7402", "movie", "Unmarked Here", watchedAt = 1)), 1)
            watched.removeWatchedItem("tt7402", null, null, 1)
            // The account holds tt7402 and tt7403, and not tt7401.
            client.postgrest.rpc("sync_push_watched_items", buildJsonObject {
                put("p_profile_id", 1)
                putJsonArray("p_items") {
                    for (id in listOf("tt7402", "tt7403")) addJsonObject { put("content_id", id); put("content_type", "movie"); put("title", id); put("watched_at", 2) }
                }
            })
            // The pull returns 2, as many as the rows the account holds; afterwards tt7401 is
            // kept, tt7403 is taken, and tt7402 stays out while its delete waits.
            assertEquals(2, repository.pullWatchedItems(1))
            assertEquals(setOf("tt7401", "tt7403"), watched.getAllWatchedItems(1).first().map { it.contentId }.toSet())
        }
    }

    /** Through the program: a sync merges the account's changes of the marks since the last sync, then asks from its cursor on. */
    @Test
    fun aSyncMergesTheAccountsChangesOfTheWatchedMarks(): Unit = runBlocking {
        startWithLocalKey()
        val graph = ServiceComponent(androidx.appcompat.view.a_2(context))
        val service = graph.startupSyncServiceProvider.get() as StartupSyncService
        val watched = graph.service51.get() as com.sysalin.tv.data.local.WatchedItemsPreferences
        // Another device added one mark and removed one this device had pushed.
        backend.rpcAnswers["sync_get_watched_items_delta_cursor"] = "9000"
        backend.rpcAnswers["sync_pull_watched_items_delta"] =
            """[{"content_id":"tt7501","content_type":"movie","title":"Seen Elsewhere","watched_at":8000},{"content_id":"tt7502","deleted":true}]"""
        withTimeout(15_000) {
            // tt7502 is stored locally before the sync, so the delta's deletion has a mark to
            // remove.
            watched.addWatchedItems(listOf(WatchedItem("tt7502", "movie", "Removed Elsewhere", watchedAt = 1)), 1)
            val authManager = graph.authManagerProvider.get() as AuthManager
            authManager.authState.first { it == AuthState.SignedOut }
            val synced = async { service.syncEvents.first() }
            assertTrue(authManager.signIn("viewer@example.org", "secret").isSuccess)
            assertEquals("synced", synced.await())
            // After the sign-in's sync merged the delta, only tt7501 is left.
            assertEquals(listOf("tt7501"), watched.getAllWatchedItems(1).first().map { it.contentId })
            // The cursor is kept: with no newer change, the next sync pulls no changes.
            assertTrue(service.runActivitySync())
        }
        // The delta RPC was called once across both syncs.
        assertEquals(1, backend.calls.count { it.first == "sync_pull_watched_items_delta" })
    }
}
