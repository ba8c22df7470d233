package privavia

import app.privavia.AccountScope
import app.privavia.PrivaViaSyncError
import app.privavia.PrivaViaSyncRepository
import app.privavia.PrivaViaSyncSnapshot
import app.tracking.SyncTrigger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SyncCoordinatorTest {
    @Test
    fun failedSyncKeepsSnapshotAndRecordsError() = runBlocking {
        val repository = PrivaViaSyncRepository(SyncPreferences(RuntimeEnvironment.getApplication()), MutableStateFlow(1), clock = { 5000L })
        val account = AccountScope(1, "main")
        var fail = false
        val coordinator = SyncCoordinator(repository, this, { _, _ -> true }) {
            if (fail) error("offline") else PrivaViaSyncSnapshot(accountId = 7L, checkedAtEpochMs = 4000L)
        }
        coordinator.requestSync(account, SyncTrigger.AUTOMATIC)!!.join()
        assertEquals(7L, repository.syncState.value.snapshot?.accountId)
        assertNull(repository.syncState.value.error)

        fail = true
        coordinator.requestSync(account, SyncTrigger.USER_INITIATED)!!.join()
        val state = repository.syncState.value
        assertEquals(PrivaViaSyncError.UNAVAILABLE, state.error)
        assertEquals(7L, state.snapshot?.accountId)
        assertEquals(5000L, state.attemptedAtEpochMs)
        assertEquals(false, state.isLoading)
    }
}
