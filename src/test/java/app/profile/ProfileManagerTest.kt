/*
 * Exercises ProfileManager over real profile and preference DataStores under Robolectric. A
 * credential-store listener records every removed profile id. The tests add, select and delete
 * profiles, then check the limit on how many profiles can exist.
 */
package app.profile

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.credentials.CredentialStores
import java.io.File
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val removed = mutableListOf<Int>()
    /**
     * Records each profile id reported as removed; the same object is passed as all three
     * listeners.
     */
    private val listener = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) { removed += profileId }
    }
    private val stores = PreferencesStore(context)
    private val manager = ProfileManager(ProfileDataStore(context), stores, CredentialStores.create(listener, listener, listener), context)

    @Test
    fun addSelectAndDeleteProfiles() = runBlocking {
        withTimeout(30_000) {
            // A blank name gets the default name with the new id. The new id is 2 because profile
            // 1 already exists.
            val added = manager.addProfile("  ", "#FF0000", "fox")!!
            assertEquals(2, added.id)
            assertEquals(context.getString(com.sysalin.tv.R.string.profile_default_name, 2), added.name)

            manager.resetProfileData(2)
            // Waits until activeProfileId emits 2 before the avatar is read.
            manager.activeProfileId.first { it == 2 }
            assertEquals("fox", manager.activeProfile?.avatarId)

            stores.dataStoreFor(2, "player").edit { it[stringPreferencesKey("quality")] = "high" }
            // The per-profile store is backed by profile_2_player.preferences_pb in the datastore
            // directory, which is checked again after the delete.
            val storeFile = File(context.filesDir, "datastore/profile_2_player.preferences_pb")
            assertTrue(storeFile.exists())

            // The primary profile stays; deleting the active one falls back to it.
            assertFalse(manager.deleteProfile(1))
            assertEquals(true, manager.deleteProfile(2))
            manager.profiles.first { list -> list.none { it.id == 2 } }
            manager.activeProfileId.first { it == 1 }
            // The listener was told about profile 2 exactly once.
            assertEquals(listOf(2), removed)
            // Its own stores go with it, from the cache and from disk.
            assertNull(stores.profileCache[2])
            assertFalse(storeFile.exists())
        }
    }

    @Test
    fun atMostSixProfiles() = runBlocking {
        withTimeout(30_000) {
            repeat(5) { manager.addProfile("P$it", "#00FF00", "owl") }
            // Profile 1 plus five added profiles make six, so the seventh add returns null.
            assertNull(manager.addProfile("Seventh", "#0000FF", "cat"))
        }
    }
}
