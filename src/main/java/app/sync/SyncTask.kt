package app.sync

import app.async.AppHelpers
import app.catalog.CatalogOrderUiState
import com.sysalin.tv.data.local.SetUpdateLambda
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import kotlinx.coroutines.delay

/**
 * One suspending task out of several kinds; [taskKind] selects the work, the remaining
 * constructor values are the data that work needs.
 */
class SyncTask @JvmOverloads constructor(
    internal val taskKind: Int,
    internal val profileId: Int = 0,
    internal var receiver: Any? = null,
    internal val payload: Any? = null,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(input: Any?): Any? {
        // Any kind not listed here, including a negative one, runs the library sort write in the
        // else branch (that branch and kinds 0, 1, 3-7, 9, 10, 12-14 stand in left-out SyncTaskPending.kt).
        when (this.taskKind) {
            2 -> {
                var actualMillis = 150L
                var updateCheckerRepo = payload as g1.i1_2<Int?>
                // A null value ends the task with no wait and no callback. The value is read
                // before the 150 ms wait, so the callback receives that value, and the slot is
                // cleared only after the callback returns.
                var minValue = (updateCheckerRepo.value as Int?) ?: return Unit
                delay(actualMillis)
                val onEvent = receiver as (Int) -> Unit
                onEvent.invoke(minValue)
                updateCheckerRepo.value = null
                return Unit
            }
            8 -> {
                var loadingState = payload as Set<String>
                val updateCheckerRepo: WatchedSeriesStateHolder = receiver as WatchedSeriesStateHolder
                AppHelpers.runInTransaction(updateCheckerRepo.dataStoreFor(profileId)) { SetUpdateLambda(loadingState, 0).invoke(it) }
                return Unit
            }
            11 -> {
                var state = payload as g1.b3_2<*>
                var catalogState = state.value as CatalogOrderUiState
                // The target is the next index, capped at the last item. For example, with 3 items
                // (lastIndex 2), an index of 4 gives 2 and an index of 0 gives 1.
                var itemCount = profileId + 1
                var targetIndex = itemCount.coerceAtMost(catalogState.items.lastIndex)
                val listState = receiver as f0.i0_2
                listState.f(targetIndex, 0)
                return Unit
            }
            else -> TODO("SyncTask kind $taskKind: see SyncTaskPending.kt")
        }
    }
}
