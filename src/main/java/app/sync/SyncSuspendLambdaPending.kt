// Only a frame for case 2 of app.sync.SyncSuspendLambda (SyncSuspendLambda.kt) moved aside unchanged:
// it needs names no file of the build declares (see leftout.txt); the class and when lines around them are
// only a frame.
package app.sync

import androidx.compose.runtime.MutableState
import app.list.items.ListItemProvider
import app.sync2.StartupSyncService
import grid2.CatalogSyncer
import coroutines2.FloatAnimator
import scrolling.ScrollHelper
import kotlin.ranges.coerceAtLeast

class SyncSuspendLambda(
    private val caseId: Int,
    private val captured: Any?,
    private val intArg: Int,
    private val callback: ((Int) -> Unit)? = null,
) {
    suspend fun invoke(input: Any?): Any? = when (caseId) {
        2 -> run { ScrollHelper.animateScrollTo(ListItemProvider(input as FloatAnimator, captured as CatalogSyncer, 1), intArg, 0, (captured as CatalogSyncer).uiState.value.pageSize * 100, (captured as CatalogSyncer).uiState.value.actionTarget); Unit }
        else -> null
    }
}
