/*
 * Checks DiscoverSelectionStore over a profile-scoped store provider. Nothing is selected at
 * first, a saved catalog is trimmed, and a blank save leaves the previous choice in place.
 */
package com.sysalin.tv.data.local

import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DiscoverSelectionStoreTest {
    private val context = RuntimeEnvironment.getApplication()
    private val noop = object : AuthProvider { override suspend fun onProfileRemoved(profileId: Int) {} }
    private val preferencesStore = PreferencesStore(context)
    private val profiles = ProfileManager(ProfileDataStore(context), preferencesStore, CredentialStores.create(noop, noop, noop), context)
    /**
     * The store is built as a field, so each test instance gets its own provider and profile
     * manager.
     */
    private val store = DiscoverSelectionStore(preferencesStore, profiles)

    @Test
    fun keepsTheSelectedCatalogTrimmedAndIgnoresBlankInput() = runBlocking {
        assertNull(store.readSelectedCatalog())
        store.saveSelectedCatalog("  addon|movie|top ")
        assertEquals("addon|movie|top", store.readSelectedCatalog())
        // A blank value is ignored instead of clearing the saved catalog.
        store.saveSelectedCatalog("   ")
        assertEquals("addon|movie|top", store.readSelectedCatalog())
    }
}
