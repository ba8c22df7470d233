/*
 * Checks that IxrivoAuthStore keeps the token and metadata per profile id, keeps them across new
 * store instances, and drops them when the loaded profile is removed.
 */
package app.ixrivo

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IxrivoAuthStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun tokenAndMetadataStayWithTheirProfile() {
        val store = IxrivoAuthStore(context)
        store.loadProfile(1)
        // As the assertions show, the call with 1 sets the access token and the call with 0 sets
        // the settings activity watermark.
        StatusUpdateLambda(1, store, "tok-1").invoke(store.currentState)
        StatusUpdateLambda(0, store, "w1").invoke(store.currentState)
        store.loadProfile(2)
        // Profile 2 has saved nothing, so it reads back empty.
        assertNull(store.currentState.accessToken)
        assertNull(store.currentMetadata().settingsActivityWatermark)

        // A new instance must read profile 1's values back from storage, since nothing is held in
        // memory between instances.
        val reopened = IxrivoAuthStore(context)
        reopened.loadProfile(1)
        assertEquals("tok-1", reopened.currentState.accessToken)
        assertEquals("w1", reopened.state.value.settingsActivityWatermark)
    }

    @Test
    fun removingTheLoadedProfileSignsItOut() {
        val store = IxrivoAuthStore(context)
        store.loadProfile(3)
        StatusUpdateLambda(1, store, "tok-3").invoke(store.currentState)
        StatusUpdateLambda(0, store, "w3").invoke(store.currentState)
        runBlocking { store.onProfileRemoved(3) }
        assertNull(store.currentState.accessToken)
        assertNull(store.currentMetadata().settingsActivityWatermark)
        // Reloading the removed profile stays signed out, so the removal also cleared what was
        // stored.
        store.loadProfile(3)
        assertNull(store.currentState.accessToken)
    }
}
