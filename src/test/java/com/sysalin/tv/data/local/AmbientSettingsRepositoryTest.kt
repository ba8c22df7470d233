/*
 * Builds AmbientSettingsRepository over a real PreferencesStore and a ProfileManager whose auth
 * providers do nothing. The ambient keys are then written directly through
 * getAmbientModeSettings(). The first test checks defaults, stored values, and the fallback when
 * the catalog list is malformed. The second drives AmbientModeViewModel.toggleCatalog and reads
 * the stored list back.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.AmbientModeSettings
import android.os.Looper
import app.di.ServiceComponent
import app.settings.AmbientModeViewModel
import com.sysalin.tv.SysalinApplication
import kotlinx.coroutines.flow.first
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AmbientSettingsRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * One do-nothing AuthProvider fills all three slots of CredentialStores.create.
     */
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }
    private val stores = PreferencesStore(context)
    private val repository = AmbientSettingsRepository(
        stores, ProfileManager(ProfileDataStore(context), stores, CredentialStores.create(noop, noop, noop), context)
    )

    @Test
    fun readsTheProfileStoreAndFallsBackForAbsentOrBadValues() = runBlocking {
        assertEquals(AmbientModeSettings(), repository.settingsFlow.first())

        repository.getAmbientModeSettings().edit {
            it[repository.ambientEnabledKey] = false
            it[repository.ambientTimeoutKey] = 15
            // The catalog keys are stored as a single JSON array string.
            it[repository.ambientCatalogKeysKey] = "[\"addon:movie:top\",\"addon:series:new\"]"
        }
        assertEquals(AmbientModeSettings(false, 15, listOf("addon:movie:top", "addon:series:new")), repository.settingsFlow.first())

        // The array mixes the number 3 with a string. The list is read as empty while the enabled
        // flag and the timeout keep their values.
        repository.getAmbientModeSettings().edit { it[repository.ambientCatalogKeysKey] = "[\"a\", 3]" }
        assertEquals(AmbientModeSettings(false, 15, emptyList()), repository.settingsFlow.first())
    }

    @Test
    fun theCatalogPickerKeepsAtMostThreeDistinctCatalogs() {
        val graph = (context as SysalinApplication).b() as ServiceComponent
        val viewModel = AmbientModeViewModel(repository, graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository)
        // Five keys with one repeat give the distinct keys a, b, c and d, and only the first three
        // are expected back, so "d:tv:all" is dropped.
        viewModel.toggleCatalog(listOf("a:movie:top", "b:series:new", "a:movie:top", "c:movie:hot", "d:tv:all"))
        // Idling the main looper lets work that the view model queued there finish before the
        // store is read.
        shadowOf(Looper.getMainLooper()).idle()
        val stored = runBlocking { repository.settingsFlow.first() } as AmbientModeSettings
        assertEquals(listOf("a:movie:top", "b:series:new", "c:movie:hot"), stored.catalogKeys)
    }
}
