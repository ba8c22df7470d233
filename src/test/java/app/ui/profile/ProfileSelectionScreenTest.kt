package app.ui.profile

import android.os.Looper
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import com.sysalin.tv.R
import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.data.local.MemberCatalogStorage
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundRepository
import com.sysalin.tv.domain.model.ServerCapabilities
import com.sysalin.tv.domain.model.ServerConfiguration
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.storage.Storage
import io.github.jan.supabase.storage.storage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileSelectionScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }
    private val manager = ProfileManager(ProfileDataStore(context), PreferencesStore(context), CredentialStores.create(noop, noop, noop), context)
    private val supabase = createSupabaseClient("http://localhost", "key") {
        install(Postgrest)
        install(Storage)
    }
    private val config = ServerConfiguration("http://localhost", "key", ServerCapabilities(false, false, false), false, imageProxyBaseUrl = "http://img.test")
    private val viewModel = ProfileViewModel(
        manager,
        AvatarRepository(supabase.postgrest, supabase.storage, config, MemberCatalogStorage(context), context),
        ProfileBackgroundRepository(supabase.postgrest, supabase.storage, MemberCatalogStorage(context), context),
    )

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun showsTheStoredProfilesAndPickingOneMakesItActive() {
        val added = runBlocking { manager.addProfile("Kids", "#00FF00", "fox")!! }
        waitFor { viewModel.profiles.value.any { it.id == added.id } }
        var selected = false
        ComposeView(context).setContent {
            ProfileSelectionScreen(onProfileSelected = { selected = true }, viewModel = viewModel)
        }
        waitFor { "Kids" in ComposeScreen.texts() }
        val texts = ComposeScreen.texts()
        assertTrue(texts.contains(context.getString(R.string.profile_selection_title)))
        assertTrue(texts.contains(context.getString(R.string.profile_default_name, 1)))

        assertTrue(ComposeScreen.click("Kids"))
        waitFor { selected }
        assertEquals(added.id, manager.activeProfileId.value)
        assertEquals("Kids", manager.activeProfile?.name)
    }
}
