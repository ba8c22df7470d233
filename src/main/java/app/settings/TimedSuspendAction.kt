package app.settings

import app.async.AppHelpers
import app.sync2.PullJobController
import app.ui.detail.HomeScreenComposables
import app.list.items.LazyListState
import com.sysalin.tv.data.local.PrefsWriteLambda

class TimedSuspendAction(
    private val kind: Int,
    private val first: Int,
    private val second: Int,
    private val receiver: Any?
) {
    suspend operator fun invoke() {
        // kind decides the expected type of receiver; a mismatched receiver throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val scope = receiver as TaskScope
                // The larger value is used, in milliseconds: first 30 and second 60 give 60000.
                val interval = maxOf(first, second)
                AppHelpers.runInTransaction(
                    scope.store.database(),
                    PrefsWriteLambda(scope.store, interval * 1000, null, 4)
                )
            }
            1 -> {
                val scope = receiver as PullJobController
                scope.runPull(first, second)
            }
            else -> {
                val scope = receiver as LazyListState
                HomeScreenComposables.refreshSection(scope, first, second)
            }
        }
    }
}
