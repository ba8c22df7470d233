/*
 * Checks ThemeSettingsViewModel over real DataStore-backed stores on the test application, with
 * member access decided by MemberAccessRepository. The Supabase client points at a local address
 * and keeps its session and code verifier in memory with auto refresh off, so no account is signed
 * in. Member status in the third test comes only from a tier written to DebugSettingsDataStore.
 * Each test sends events through onEvent, polls uiState with waitFor, then reads the store's flows
 * to confirm what was saved.
 */
package app.settings

import android.os.Looper
import androidx.datastore.preferences.core.edit
import app.auth.AuthManager
import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import app.sync.MemberAccessRepository
import com.sysalin.tv.data.local.DebugSettingsDataStore
import com.sysalin.tv.data.local.DisplayPrefsEntry
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.ThemeSettingsDataStore
import com.sysalin.tv.data.remote.supabase.MemberAccessRemoteDataSource
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.waitFor

/** The appearance settings of a signed-out account, which has no member entitlements. */
@RunWith(RobolectricTestRunner::class)
class ThemeSettingsViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * An AuthProvider that does nothing on profile removal, used for all three credential stores.
     */
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }
    /**
     * The theme store receives this profile manager alongside its preferences store.
     */
    private val profiles = ProfileManager(ProfileDataStore(context), PreferencesStore(context), CredentialStores.create(noop, noop, noop), context)
    private val supabase = createSupabaseClient("http://127.0.0.1:9", "local-key") {
        install(Auth) {
            sessionManager = MemorySessionManager()
            codeVerifierCache = MemoryCodeVerifierCache()
            // With auto refresh off the client starts no background session refresh.
            alwaysAutoRefresh = false
        }
        install(Postgrest)
    }
    private val debugSettings = DebugSettingsDataStore(context)
    private val store = ThemeSettingsDataStore(PreferencesStore(context), profiles)
    /**
     * A new view model is built for each test together with the stores it reads.
     */
    private val viewModel = ThemeSettingsViewModel(
        store,
        MemberAccessRepository(debugSettings, AuthManager(supabase.auth), MemberAccessRemoteDataSource(supabase.postgrest), DisplayPrefsEntry(context)),
        AppIconManager(context),
    )

    @Test
    fun selectedThemeIsStoredAndShown() {
        // Waiting for the loaded theme list means the selection below is judged against it.
        waitFor { viewModel.uiState.value.themesLoaded }
        viewModel.onEvent(SelectTheme(AppTheme.JADE))
        waitFor { viewModel.uiState.value.selectedTheme == AppTheme.JADE }
        // The value is read from the store rather than the ui state to prove the choice was saved.
        assertEquals(AppTheme.JADE, runBlocking { store.theme.first() })
    }

    @Test
    fun memberThemesAreNotOfferedNorSaved() {
        waitFor { viewModel.uiState.value.themesLoaded }
        // Without membership, only the AppTheme entries whose ordinal comes before CUSTOM are
        // offered, so CUSTOM and every later entry are left out.
        assertEquals(AppTheme.entries.filter { it.ordinal < AppTheme.CUSTOM.ordinal }, viewModel.uiState.value.availableThemes)
        viewModel.onEvent(SelectTheme(AppTheme.GRAPHITE))
        waitFor { viewModel.uiState.value.selectedTheme == AppTheme.GRAPHITE }
        // OCEAN and CUSTOM are expected to be refused, so both the store and the ui state stay on
        // GRAPHITE.
        viewModel.onEvent(SelectTheme(AppTheme.OCEAN))
        viewModel.onEvent(SelectTheme(AppTheme.CUSTOM))
        // With no change to wait for, the main looper is drained 20 times with 10 ms pauses, about
        // 200 ms, so a wrongly accepted selection would have time to land before the checks.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(AppTheme.GRAPHITE, runBlocking { store.theme.first() })
        assertEquals(AppTheme.GRAPHITE, viewModel.uiState.value.selectedTheme)

        // Saving custom colours keeps them (a gradient only for Supporter Plus) but selects no theme.
        viewModel.onEvent(SaveCustomTheme(CustomThemeColors.Default))
        // For this account the saved default colours come back as a solid of the default's first
        // colour.
        waitFor { viewModel.uiState.value.customThemeColors == CustomThemeColors.solid(CustomThemeColors.Default.colors[0]) }
        assertEquals(AppTheme.GRAPHITE, runBlocking { store.theme.first() })
    }

    @Test
    fun savingCustomColoursSelectsTheCustomThemeForMembers() {
        // A stored debug tier stands in for the server's member answer: every theme is open.
        runBlocking { debugSettings.dataStore.edit { it[debugSettings.memberTierKey] = "SUPPORTER" } }
        // The finally block removes the stored tier even when a wait times out.
        try {
            // Member access follows the written tier asynchronously; CUSTOM appearing among the
            // available themes shows it has taken effect.
            waitFor { AppTheme.CUSTOM in viewModel.uiState.value.availableThemes }
            val colours = CustomThemeColors.solid(0xFF336699.toInt())
            viewModel.onEvent(SaveCustomTheme(colours))
            // The store is polled because saving colours as a member also selects CUSTOM.
            waitFor { runBlocking { store.theme.first() } == AppTheme.CUSTOM }
            assertEquals(colours, runBlocking { store.customThemeColors.first() })
        } finally {
            runBlocking { debugSettings.dataStore.edit { it.remove(debugSettings.memberTierKey) } }
        }
    }

    @Test
    fun turningAmoledOffAlsoTurnsItsSurfacesOff() {
        viewModel.onEvent(ToggleAmoledMode(true))
        viewModel.onEvent(ToggleAmoledSurfacesMode(true))
        // Both modes are on before the check, so the next step has a surfaces mode to clear.
        waitFor { viewModel.uiState.value.amoledMode && viewModel.uiState.value.amoledSurfacesMode }
        viewModel.onEvent(ToggleAmoledMode(false))
        waitFor { !viewModel.uiState.value.amoledMode }
        waitFor { !viewModel.uiState.value.amoledSurfacesMode }
        // Turning AMOLED off must clear the surfaces mode in the store as well as in the ui state.
        assertFalse(runBlocking { store.amoledSurfacesMode.first() })
    }
}
