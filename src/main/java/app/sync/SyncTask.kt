/*
 * Runs one of several suspending jobs chosen by taskKind, casting receiver, payload and input to
 * whatever that kind needs, with profileId serving as a profile id or an item index. The jobs
 * cover delayed delivery of a pending event, a trailer lookup that then updates item and UI state,
 * item loading with follow-up callbacks, streaming combined library and progress data into a
 * collector, a transactional set write, and scrolling a list one item past an index.
 */
package app.sync

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.async.AppHelpers
import app.catalog.CatalogOrderUiState
import app.content.TrailerResult
import app.dispatch.LambdaDispatcher
import app.dispatch.MultiDispatchFunction
import app.player.LoadTrigger
import app.player.PlayerUiController
import app.util.SuspendBlock
import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.local.NoOpSuspendLambda
import com.sysalin.tv.data.local.ParamMappedFlow
import com.sysalin.tv.data.local.SetUpdateLambda
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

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

    /**
     * Each handled branch returns Unit; a constructor value of the wrong type for the chosen kind
     * fails at its cast with ClassCastException.
     */
    override suspend fun invoke(input: Any?): Any? {
        // Any kind not listed here, including a negative one, runs the library sort write in the
        // else branch (that branch and kinds 0, 1, 3, 4, 9, 10, 12-14 stand in left-out SyncTaskPending.kt).
        when (this.taskKind) {
            2 -> {
                var actualMillis = 150L
                var updateCheckerRepo = payload as MutableState<Int?>
                // The value is captured before the delay, so the value delivered is the one
                // present at the start, and the state is cleared to null afterwards even if it
                // changed during the 150 ms wait.
                var minValue = updateCheckerRepo.value ?: return Unit
                delay(actualMillis)
                val onEvent = receiver as (Int) -> Unit
                onEvent.invoke(minValue)
                updateCheckerRepo.value = null
                return Unit
            }
            5 -> {
                var currentState = payload as PlayerUiController
                var uiState = currentState.mutableUiState
                if (!currentState.trailersEnabled) {
                    return Unit
                }
                // With no resolved item at this index, nothing is fetched and no state changes.
                var fetchedItem = currentState.resolvedItems[profileId] ?: return Unit
                var trailer: TrailerResult? = null
                try {
                    // withTimeoutOrNull yields null after 15 seconds instead of throwing, so a
                    // timeout also leaves trailer null.
                    trailer = withTimeoutOrNull(15000L, SuspendBlock(14, currentState, fetchedItem, null)) as TrailerResult?
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the coroutine still stops; the generic catch
                    // below would otherwise swallow it.
                    throw e
                } catch (e: Exception) {
                    // a failed lookup is treated like a missing trailer
                }
                // The item is updated even when trailer is null, so a missing trailer is recorded
                // rather than left pending.
                currentState.updateItem(profileId, MultiDispatchFunction(trailer, 10))
                // The loading flag is cleared only if focus is still on this index, so a lookup
                // finishing late does not clear another item's flag.
                uiState.update { state ->
                    if (state.focusedIndex == profileId) state.copy(isLoadingTrailer = false) else state
                }
                // Pending playback resumes only while this item is focused, checked after the
                // update above.
                if (uiState.value.focusedIndex == profileId) {
                    val pending = currentState.pendingPlayback
                    if (pending != null) {
                        currentState.resumePending(pending)
                    }
                }
                return Unit
            }
            6 -> {
                val controller = receiver as PlayerUiController
                val trigger = payload as LoadTrigger
                // A null load result skips both callbacks; otherwise onItemLoaded always runs
                // before afterItemLoaded.
                val result = controller.loadItem(profileId) ?: return Unit
                controller.onItemLoaded(profileId, result, trigger)
                controller.afterItemLoaded(profileId, result, trigger)
                return Unit
            }
            7 -> {
                var loadingState = payload as LocalDao
                val eventFlow = input as FlowCollector<Any?>
                // The profile is awaited before its stores are read.
                loadingState.awaitProfile(profileId)
                val combinedFlow = combine(
                    loadingState.libraryStore(profileId).data,
                    loadingState.progressStore(profileId).data,
                    NoOpSuspendLambda(3, null) as suspend (Any?, Any?) -> Any?
                )
                val distinctUntilChangedFlow = (ParamMappedFlow(combinedFlow, profileId, 0, loadingState) as Flow<Any?>)
                    .distinctUntilChanged(LambdaDispatcher(8) as (Any?, Any?) -> Boolean)
                // emitAll suspends until the combined upstream flow completes.
                eventFlow.emitAll(distinctUntilChangedFlow)
                return Unit
            }
            8 -> {
                var loadingState = payload as Set<String>
                val updateCheckerRepo: WatchedSeriesStateHolder = receiver as WatchedSeriesStateHolder
                AppHelpers.runInTransaction(updateCheckerRepo.dataStoreFor(profileId)) { SetUpdateLambda(loadingState, 0).invoke(it) }
                return Unit
            }
            11 -> {
                var state = payload as State<*>
                var catalogState = state.value as CatalogOrderUiState
                var itemCount = profileId + 1
                // Example: with 5 items (lastIndex 4), profileId 2 targets 3 and profileId 4 is
                // clamped to 4; with an empty list the target is -1.
                var targetIndex = itemCount.coerceAtMost(catalogState.items.lastIndex)
                val listState = receiver as f0.i0_2
                listState.f(targetIndex, 0)
                return Unit
            }
            else -> TODO("SyncTask kind $taskKind: see SyncTaskPending.kt")
        }
    }
}
