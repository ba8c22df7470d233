/*
 * Tests AddonRepositoryImpl with a real OkHttpClient against an in-process server that serves the
 * mutable manifest string at /demo/manifest.json, with storage in profile-scoped DataStores
 * through PreferencesStore and ProfileManager. fetchAddon parses a manifest URL into an addon or
 * an ErrorResult, and syncAddon fetches from a base URL and updates the installed list.
 * installedAddons is a flow the tests wait on with first under a 30 s timeout. The third test
 * switches the active profile through ProfileDataStore to show which profile's list is read.
 */
package app.sync

import app.credentials.CredentialStores
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.domain.model.enabledAddons
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class AddonRepositoryImplTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A var, so a test can rename the addon and have the next sync serve the new name.
     */
    private var manifest = """{"id":"org.demo","name":"Demo","version":"1.0.0","types":["movie"],
        "resources":["catalog",{"name":"stream","types":["movie"],"idPrefixes":["tt"]}],
        "catalogs":[{"type":"movie","id":"top","name":"Top","extra":[{"name":"skip"}]},
                    {"type":"movie","id":"find","name":"Find","extraRequired":["search"]}]}"""
    /**
     * Only the manifest path has a context; any other path gets the server's own 404.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/demo/manifest.json") { exchange ->
            val body = manifest.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val baseUrl = "http://127.0.0.1:${server.address.port}/demo"
    private val noop = object : AuthProvider { override suspend fun onProfileRemoved(profileId: Int) {} }
    private val preferencesStore = PreferencesStore(context)
    private val profiles = ProfileManager(ProfileDataStore(context), preferencesStore, CredentialStores.create(noop, noop, noop), context)
    private val repository = AddonRepositoryImpl(preferencesStore, profiles, OkHttpClient())

    @After
    fun stop() = server.stop(0)

    @Test
    fun fetchParsesTheManifest() = runBlocking {
        // The cast fails the test if the fetch did not succeed; the parsed base URL drops the
        // trailing /manifest.json.
        val addon = (repository.fetchAddon("$baseUrl/manifest.json") as CatalogSuccess).data
        assertEquals(baseUrl, addon.baseUrl)
        assertEquals(listOf("catalog", "stream"), addon.resources.map { it.name })
        assertEquals(listOf("tt"), addon.resources[1].idPrefixes)
        // The first catalog lists skip as an optional extra; the second requires search, which
        // makes it search-only.
        assertTrue(addon.catalogs[0].supportsExtra("skip"))
        assertTrue(addon.catalogs[1].isSearchOnlyCatalog)
        // The missing path answers 404, which comes back as an ErrorResult.
        assertTrue(repository.fetchAddon("$baseUrl/missing") is ErrorResult)
    }

    @Test
    fun syncKeepsPlaceAndEnabledFlagAndCacheReplaces() = runBlocking {
        withTimeout(30_000) {
            repository.syncAddon(baseUrl)
            val stored = repository.installedAddons.first { it.isNotEmpty() }.single()
            // With replaceAll the list becomes a disabled copy of the addon plus a second addon;
            // waiting for two entries confirms the write.
            repository.cacheAddons(listOf(stored.copy(enabled = false), stored.copy(id = "other", baseUrl = "http://other")), replaceAll = true)
            repository.installedAddons.first { it.size == 2 }

            manifest = manifest.replace("\"Demo\"", "\"Demo 2\"")
            // The trailing slash still reaches the stored entry, so the sync updates it in place
            // rather than adding a third.
            repository.syncAddon("$baseUrl/")
            val after = repository.installedAddons.first { it.first().name == "Demo 2" }
            // The updated addon keeps first place and its disabled flag, so only the other one
            // counts as enabled.
            assertEquals(listOf(false, true), after.map { it.enabled })
            assertEquals(listOf("other"), after.enabledAddons().map { it.id })
        }
    }

    @Test
    fun aProfileOnThePrimaryAddonsSharesProfileOnesList() = runBlocking {
        withTimeout(30_000) {
            val kid = profiles.addProfile("Kid", "#000000", "a")!!
            // kid is marked to use the primary addons, while the later profile keeps its own list.
            profiles.saveProfile(kid.copy(usesPrimaryAddons = true))
            val own = profiles.addProfile("Own", "#000000", "a")!!
            // The active profile is switched by writing the key directly; the two waits confirm
            // the manager has seen both the flag and the switch before syncing.
            ProfileDataStore(context).let { store -> store.dataStore.edit { it[store.activeProfileIdKey] = kid.id } }
            profiles.profiles.first { list -> list.any { it.id == kid.id && it.usesPrimaryAddons } }
            profiles.activeProfileId.first { it == kid.id }

            repository.syncAddon(baseUrl)
            assertEquals("org.demo", repository.installedAddons.first { it.isNotEmpty() }.single().id)
            // The sync made while kid was active landed in profile 1's addons store.
            assertTrue(preferencesStore.dataStoreFor(1, "addons").data.first()[repository.addonsKey] != null)

            ProfileDataStore(context).let { store -> store.dataStore.edit { it[store.activeProfileIdKey] = own.id } }
            // Switching to the profile with its own list shows an empty list.
            assertTrue(repository.installedAddons.first { it.isEmpty() }.isEmpty())
        }
    }
}
