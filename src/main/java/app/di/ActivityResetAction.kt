/*
 * Suspend actions that refresh the activity's screen controller: the reset clears its flag to null
 * and then always refreshes, while the refresh runs only while its flag is false.
 */
package app.di

import androidx.compose.runtime.MutableState
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.CoroutineScope

suspend fun activityResetAction(
    scope: CoroutineScope,
    activity: MainActivity,
    state: MutableState<Boolean?>
) {
    state.value = null
    activity.screenController.refresh()
}

suspend fun activityRefreshAction(
    scope: CoroutineScope,
    activity: MainActivity,
    state: MutableState<Boolean>
) {
    if (!state.value) {
        activity.screenController.refresh()
    }
}
