package privavia

import app.di.ServiceComponent
import app.privavia.AccountScope
import app.profile.ProfileManager
import app.tracking.SyncTrigger
import com.sysalin.tv.SysalinApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** When the app's PrivaVia sync (service 161) runs: only for the active profile, and after a failure not again automatically within a minute. */
@RunWith(RobolectricTestRunner::class)
class PrivaViaSyncDueTest {
    @Test
    fun aFailedSyncWaitsForTheUserOrAMinute() = runBlocking {
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val coordinator = graph.service161.get() as SyncCoordinator
        val active = (graph.service9.get() as ProfileManager).activeProfileId.value
        assertNull(coordinator.requestSync(AccountScope(active + 9103, "privavia"), SyncTrigger.AUTOMATIC))

        // The profile's account is signed out, so the sync fails.
        val scope = AccountScope(active, "privavia-due-test")
        coordinator.requestSync(scope, SyncTrigger.AUTOMATIC)!!.join()
        assertNull(coordinator.requestSync(scope, SyncTrigger.AUTOMATIC))
        assertNotNull(coordinator.requestSync(scope, SyncTrigger.USER_INITIATED))
    }
}
