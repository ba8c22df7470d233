/*
 * Calls store methods that take a continuation as their last argument directly, through
 * suspendCoroutineUninterceptedOrReturn, which hands over the caller's continuation and yields
 * either the immediate result or the resumed one. LocalDao.sync has to report true when it merges
 * or drops items and false when it changes nothing. LibraryMutationStore.applyMutation has to
 * raise the mutation revision by one. AddonPreferences.setEnabled has to report whether the switch
 * actually changed.
 */
package com.sysalin.tv.data.local

import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.WatchProgress
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The stores' lowered calls run through their first-commit frames: a call that suspends inside its
 * store edit resumes through the frame and hands back the body's result.
 */
@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class LoweredStoreCallsTest {
    /**
     * Both tests share one store provider over the application context.
     */
    private val stores = PreferencesStore(RuntimeEnvironment.getApplication())

    @Test
    fun syncMergesDropsAndReportsChange() = runBlocking {
        val dao = LocalDao(stores)
        // Profile 7 starts with a single item, tt1.
        dao.save(7, listOf(WatchProgress("tt1", "movie", "Old", videoId = "tt1", position = 1L, duration = 100L, lastWatched = 10L)))
        val newer = WatchProgress("tt2", "movie", "New", videoId = "tt2", position = 1L, duration = 100L, lastWatched = 20L)
        // tt2 is merged in and tt1 is named in the second list. Afterwards only tt2 is loaded, and
        // the call reports a change.
        val changed = suspendCoroutineUninterceptedOrReturn<Any?> { dao.sync(listOf(newer), listOf("tt1"), 5L, null, 7, it) }
        assertEquals(true, changed)
        assertEquals(setOf("tt2"), dao.load(7).keys)
        // Syncing the same item again, with nothing to drop, reports no change.
        val again = suspendCoroutineUninterceptedOrReturn<Any?> { dao.sync(listOf(newer), null, null, null, 7, it) }
        assertEquals(false, again)

        val store = LibraryMutationStore(stores)
        val before = store.readState(7).mutationRevision
        suspendCoroutineUninterceptedOrReturn<Any?> { store.applyMutation(7, it) }
        // One applyMutation raises the revision by exactly one.
        assertEquals(before + 1, store.readState(7).mutationRevision)
    }

    @Test
    fun addonSwitchChangesOnlyOnRealChange() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val noop = object : AuthProvider {
            override suspend fun onProfileRemoved(profileId: Int) {}
        }
        val profiles = ProfileManager(ProfileDataStore(context), stores, CredentialStores.create(noop, noop, noop), context)
        val addons = AddonPreferences(stores, profiles)
        // The switch is keyed by the URL-encoded manifest address.
        val key = "https%3A%2F%2Faddon.example%2Fmanifest.json"
        // An addon with nothing stored reads as enabled.
        assertTrue(addons.readBoolean(key))
        // Setting true on a switch that is already on reports no change; setting it false then
        // reports one.
        assertEquals(false, suspendCoroutineUninterceptedOrReturn<Any?> { addons.setEnabled(key, true, it) })
        assertEquals(true, suspendCoroutineUninterceptedOrReturn<Any?> { addons.setEnabled(key, false, it) })
        // The plain URL reads the same switch that was written under the encoded key.
        assertFalse(addons.readBoolean("https://addon.example/manifest.json"))
        // Collects the mapped flow at index 0 over the active profile's addon store, which yields
        // the switches keyed by the decoded URL.
        val switches = ThreeWayMappingFlow(stores.dataStoreFor(profiles.activeProfileId.value, AddonPreferences.STORE_NAME).data, addons, 0) as Flow<Any?>
        assertEquals(mapOf("https://addon.example/manifest.json" to false), switches.first())
    }
}
