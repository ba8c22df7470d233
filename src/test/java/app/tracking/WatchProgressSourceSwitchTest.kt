/*
 * Checks that switching a profile's progress source to Trakt clears the device's watched marks.
 * The app starts through MainActivity, a mark is added for the active profile, and
 * WatchStateSyncCoordinator.syncSource runs to completion within 15 seconds. The profile's watched
 * list is then read once and must be empty.
 */
package app.tracking

import app.di.ServiceComponent
import app.profile.ProfileManager
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.WatchProgressSource
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.WatchedItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Switching a profile's progress to a tracking service starts its watched marks afresh from that service. */
@RunWith(RobolectricTestRunner::class)
class WatchProgressSourceSwitchTest {
    @Test
    fun choosingTraktDropsTheDevicesWatchedMarks(): Unit = runBlocking {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
        val watched = graph.service51.get() as WatchedItemsPreferences
        // The mark is stored with the active profile's id, the same id the assertion reads back.
        watched.addWatchedItems(listOf(WatchedItem("tt1", "movie", "Seen here", watchedAt = 1L)), profileId)
        // syncSource is awaited, so the read below sees its result and not a state midway through.
        withTimeout(15_000) { (graph.service156.get() as WatchStateSyncCoordinator).syncSource(WatchProgressSource.TRAKT) }
        assertEquals(emptyList<WatchedItem>(), watched.getAllWatchedItems(profileId).first())
    }
}
