/*
 * Runs the app against a local backend that holds one account. The test clears any stored session,
 * writes the backend URL and key to preferences, starts MainActivity, and builds a service graph
 * to get the auth manager and the collections view model. After the account signs in, importing a
 * one-collection JSON through the import handler must lead to a sync_push_collections call. That
 * call must carry the profile id and the collection's title.
 */
package app.sync2

import app.auth.AuthManager
import app.di.ProviderFactory
import app.di.ServiceComponent
import app.ui.collections.CollectionManagementViewModel
import app.ui.collections.ImportActionHandler
import backend.LocalBackend
import com.sysalin.tv.MainActivity
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.Collection
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.forgetBackendSession
import testutil.waitFor

/**
 * Through the program: MainActivity starts, and the collections view model from the app's graph (read against the
 * local backend) sends a signed-in account's imported collections 3 s after the change.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionsPushTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A local backend with a single account; it records each call as a name and body pair in
     * calls.
     */
    private val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }

    @After
    fun stop() = backend.stop()

    @Test
    fun aSignedInAccountGetsTheProfilesCollections() {
        // Removes a session stored by earlier runs, so the auth state can settle on signed out.
        forgetBackendSession(backend.baseUrl)
        // commit() stores the backend URL and key synchronously, before MainActivity is built.
        context.getSharedPreferences("server_configuration", 0).edit()
            .putString("backend_url", backend.baseUrl).putString("publishable_key", "local-key").commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val graph = ServiceComponent(androidx.appcompat.view.a_2(context))
        val auth = graph.authManagerProvider.get() as AuthManager
        val viewModel = ProviderFactory(graph, null, 13).get() as CollectionManagementViewModel
        runBlocking {
            // Waits for signed out, so the sign-in starts from a known state, then waits for the
            // full-account state after it.
            withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } }
            assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess)
            withTimeout(30_000) { auth.authState.first { it is AuthState.FullAccount } }
        }
        // The pasted text is encoded with the store's own Json, so the import parses the format
        // the app itself writes.
        val pasted = viewModel.collectionsStore.json.encodeToString(ListSerializer(Collection.serializer()), listOf(Collection("c1", "Favourites")))
        // Opens the dialog with the pasted text in the UI state the import handler acts on.
        viewModel._uiState.update { it.copy(showImportDialog = true, importText = pasted) }
        ImportActionHandler(viewModel, 0).invoke()
        // waitFor polls until the push appears, which covers the delay after the change.
        waitFor { backend.calls.any { it.first == "sync_push_collections" } }
        val body = Json.parseToJsonElement(backend.calls.first { it.first == "sync_push_collections" }.second).jsonObject
        // The profile id goes out as the string "1".
        assertEquals("1", body["p_profile_id"]!!.jsonPrimitive.content)
        assertTrue("Favourites" in body["p_collections"]!!.jsonArray.map { it.jsonObject["title"]!!.jsonPrimitive.content })
    }
}
