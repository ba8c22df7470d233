/*
 * Runs one suspending action chosen by taskId on an untyped input, casting input to the type that
 * action expects; only the profile check reads step. Each id must come with an input of the
 * matching type, or the cast throws ClassCastException.
 */
package app.sync

import androidx.compose.runtime.ProduceStateScope
import app.settings.PlayerSettingsViewModel
import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class SuspendTask(
    private val taskId: Int,
    var input: Any,
    var step: Int
) {
    suspend fun run(): Any = when (taskId) {
        0 -> {
            val collector = input as FlowCollector<Map<Any?, Any?>>
            collector.emit(emptyMap())
        }

        // Tasks 1, 2, 5, 9, 10 and the else branch stand in left-out SuspendTaskPending.kt.
        1, 2, 5, 9, 10 -> TODO("SuspendTask task $taskId: see SuspendTaskPending.kt")
        // True when any profile's id equals step; an empty list gives false.
        3 -> (input as List<UserProfile>).any { it.id == step }

        4 -> (input as PlayerSettingsViewModel).adjustBufferSize()

        6 -> (input as PlayerSettingsViewModel).setBooleanSetting(true)

        7 -> (input as PlayerSettingsViewModel).setBooleanSetting(false)

        8 -> (input as PlayerSettingsViewModel).disableCache()

        11, 12 -> {
            // The holder is the produceState scope of the sign-in screen's QR countdown (AuthScreen.QrExpiryCountdown).
            val holder = input as ProduceStateScope<Any?>
            // Never returns on its own: only cancelling the coroutine ends it, which delay reports
            // by throwing CancellationException.
            while (true) {
                holder.value = System.currentTimeMillis()
                delay(1000L)
            }
        }

        else -> TODO("SuspendTask task $taskId: see SuspendTaskPending.kt")
    }
}
