package app.di

import com.sysalin.tv.MainActivity
import g1.i1_2
import kotlinx.coroutines.CoroutineScope

suspend fun activityResetAction(
    scope: CoroutineScope,
    activity: MainActivity,
    state: i1_2<Boolean?>
) {
    // The state is cleared to null before the refresh is requested.
    state.value = null
    activity.screenController.refresh()
}

suspend fun activityRefreshAction(
    scope: CoroutineScope,
    activity: MainActivity,
    state: i1_2<Boolean>
) {
    // A refresh happens only while the flag is false.
    if (!state.value) {
        activity.screenController.refresh()
    }
}
