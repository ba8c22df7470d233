/*
 * Checks that importing pasted collections JSON merges it into a CollectionsStore kept in
 * Robolectric's application preferences. The store, profile manager and a view model with a
 * SyncManager are built by hand, and the SyncManager's Supabase client points at a loopback
 * address with an in-memory session. The test seeds the store, writes JSON into the view model's
 * UI state and fires the import handler. It then pumps the main looper until the import dialog
 * closes before reading the store back.
 */
package app.ui.collections

import android.os.Looper
import app.auth.AuthManager
import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import app.sync2.ClientIdentityProvider
import app.sync2.SyncManager
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.domain.model.Collection
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pasted collections JSON is merged into the stored collections: same ids replaced in place, new ones appended. */
@RunWith(RobolectricTestRunner::class)
class CollectionImportTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * No-op auth provider, passed three times to CredentialStores.create for the profile manager.
     */
    private val noop = object : AuthProvider { override suspend fun onProfileRemoved(profileId: Int) {} }
    private val preferencesStore = PreferencesStore(context)
    private val profiles = ProfileManager(ProfileDataStore(context), preferencesStore, CredentialStores.create(noop, noop, noop), context)
    private val store = CollectionsStore(preferencesStore, profiles)
    /**
     * Auth keeps its session and code verifier in memory, with auto-refresh off.
     */
    private val supabase = createSupabaseClient("http://127.0.0.1:9", "local-key") {
        install(Auth) {
            sessionManager = MemorySessionManager()
            codeVerifierCache = MemoryCodeVerifierCache()
            alwaysAutoRefresh = false
        }
        install(Postgrest)
    }

    @Test
    fun pastedJsonIsMergedIntoTheStoredCollections() {
        // Seeded with runBlocking so both collections are stored before the view model is built.
        runBlocking { store.saveCollections(listOf(Collection("a", "Old A"), Collection("b", "B"))) }
        val viewModel = CollectionManagementViewModel(
            context, store,
            SyncManager(supabase.postgrest, AuthManager(supabase.auth), store, profiles, ClientIdentityProvider(context)),
        )
        // Encoded with the store's own Json, so the pasted text is in the format the store reads.
        val pasted = store.json.encodeToString(
            kotlinx.serialization.builtins.ListSerializer(Collection.serializer()),
            listOf(Collection("c", "New C"), Collection("a", "New A")),
        )
        viewModel._uiState.update { it.copy(showImportDialog = true, importText = pasted) }
        ImportActionHandler(viewModel, 0).invoke()
        var waits = 0
        // The post-increment bounds this to 300 passes of about 10 ms each, roughly three seconds,
        // and the loop ends as soon as the dialog closes.
        while (viewModel._uiState.value.showImportDialog && waits++ < 300) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Stored [a, b] merged with pasted [c, a]: a is replaced in place, b is kept and c is
        // appended, giving New A, B, New C.
        assertEquals(listOf("New A", "B", "New C"), runBlocking { store.collections.first() }.map { it.title })
        assertFalse(viewModel._uiState.value.showImportDialog)

        // Text that holds no collections is refused with a message and stores nothing.
        viewModel._uiState.update { it.copy(importText = "not json") }
        ImportActionHandler(viewModel, 0).invoke()
        // Checked right after invoke, with no looper pumping in between.
        assertEquals(context.getString(com.sysalin.tv.R.string.collections_import_invalid_or_empty), viewModel._uiState.value.importError)
    }
}
