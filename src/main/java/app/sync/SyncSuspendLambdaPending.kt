// Only a frame for cases 1 and 2 of app.sync.SyncSuspendLambda (SyncSuspendLambda.kt) moved aside unchanged:
// they need names no file of the build declares (see leftout.txt); the class and when lines around them are
// only a frame.
package app.sync

import android.util.Log
import androidx.compose.runtime.MutableState
import app.list.items.ListItemProvider
import app.sync2.StartupSyncService
import app.ui.profile.ProfileViewModel
import grid2.CatalogSyncer
import coroutines2.FloatAnimator
import kotlinx.coroutines.delay
import scrolling.ScrollHelper
import kotlin.ranges.coerceAtLeast

class SyncSuspendLambda(
    private val caseId: Int,
    private val captured: Any?,
    private val intArg: Int,
    private val callback: ((Int) -> Unit)? = null,
) {
    suspend fun invoke(input: Any?): Any? = when (caseId) {
        1 -> run {
            var attempt = 0
            // Four fetches at most: after each failure it waits 2, 4, 6, then 8 seconds, and after
            // the fourth failure it stops and leaves stored PIN states unchanged.
            var result = (captured as ProfileViewModel).syncService.fetchPinStates()
            while (result.isFailure) {
                Log.e("ProfileSelectionVM", "Failed to refresh profile PIN states (attempt=$attempt)", result.exceptionOrNull())
                delay(2000L * (++attempt))
                if (attempt >= 4) return@run Unit
                result = (captured as ProfileViewModel).syncService.fetchPinStates()
            }
            // A success value that is not a map is stored as an empty map.
            val states = result.getOrNull() as? Map<String, String?> ?: emptyMap()
            val vm = captured as ProfileViewModel
            vm.pinRepository.setAllPinStates(states)
            Unit
        }
        2 -> run { ScrollHelper.animateScrollTo(ListItemProvider(input as FloatAnimator, captured as CatalogSyncer, 1), intArg, 0, (captured as CatalogSyncer).uiState.value.pageSize * 100, (captured as CatalogSyncer).uiState.value.actionTarget); Unit }
    }
}
