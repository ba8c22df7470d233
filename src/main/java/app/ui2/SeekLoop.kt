/*
 * Suspending block that reads the w1.s_2.c element from the coroutine context. If its e() returns
 * 0, it only sets completed. Otherwise it turns distance and speed into a count and runs ItemKey
 * on ContentRepository.dispatcher.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class SeekLoop(
    private val distance: Float,
    private val speed: Float,
    private val completed: MutableState,
    private val offsetState: MutableState,
    private val animatable: v.c_2,
    private val progressState: MutableState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The element may be missing. A null result skips the early return and the block
        // continues.
        val durationScale = scope.coroutineContext.get(w1.s_2.c) as w1.t_2?
        if (durationScale?.e() == 0f) {
            // animations are switched off: finish at once
            completed.setValue(true)
            return
        }
        // Distance 300 at speed 150 gives 2000. A distance of 0 gives 0, which is raised to 1.
        // Speed 0 with a positive distance gives Infinity, which toInt turns into Int.MAX_VALUE.
        val counter = (distance / speed * 1000f).toInt().coerceAtLeast(1)
        withContext(
            ContentRepository.dispatcher,
            ItemKey(offsetState, animatable, progressState, distance, counter),
        )
    }
}
