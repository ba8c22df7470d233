package app.settings

import app.async.AppHelpers
import com.sysalin.tv.data.local.PlayerSettingsDataStore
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
                val scope = receiver as PlayerSettingsViewModel
                // The larger value is used, in milliseconds: first 30 and second 60 give 60000.
                val interval = maxOf(first, second)
                // The player settings store under the view model's name for it; the writer takes no continuation.
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(scope.playerSettingsStore),
                    PrefsWriteLambda(scope.playerSettingsStore, interval * 1000, 4)
                )
            }
            // Kinds 1 and 2 stand in left-out TimedSuspendActionPending.kt.
            else -> TODO("TimedSuspendAction kind $kind: see TimedSuspendActionPending.kt")
        }
    }
}
