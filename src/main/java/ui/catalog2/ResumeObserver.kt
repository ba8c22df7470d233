package ui.catalog2

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.home.HomeViewModel
import app.home.refreshHomeCatalogs
import kotlinx.coroutines.flow.update

/**
 * Reacts to ON_RESUME.
 * [kind] 0: [target] is a MutableState<Boolean> that is set to true.
 * Otherwise: [target] is the [HomeViewModel]; its resume counter is bumped and
 * loaded catalogs are refreshed when the last refresh is old enough.
 */
class ResumeObserver(
    private val target: Any,
    private val kind: Int
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                // The cast checks only for MutableState at runtime. A state holding another type
                // fails later, when it is read as Boolean.
                @Suppress("UNCHECKED_CAST")
                val resumed = target as MutableState<Boolean>
                if (event == Lifecycle.Event.ON_RESUME) {
                    resumed.value = true
                }
            }
            else -> {
                // The cast runs on every lifecycle event, not only ON_RESUME, so a target that is
                // not a HomeViewModel throws on the first event.
                val viewModel = target as HomeViewModel
                if (event == Lifecycle.Event.ON_RESUME) {
                    // The counter increases on every resume, whether or not a refresh follows.
                    viewModel.resumeState.update { state ->
                        state.copy(resumeCount = state.resumeCount + 1L)
                    }
                    // Nothing is refreshed before any catalog has loaded.
                    if (viewModel.loadedCatalogs.isNotEmpty()) {
                        // elapsedRealtime is monotonic, so wall-clock changes cannot shorten or
                        // stretch the interval.
                        val now = SystemClock.elapsedRealtime()
                        // Refresh at most once every 15 minutes
                        if (now - viewModel.lastResumeRefreshAt >= 900_000L) {
                            // The timestamp is stored before the refresh starts, so a quick second
                            // resume does not start another one.
                            viewModel.lastResumeRefreshAt = now
                            refreshHomeCatalogs(viewModel, 3)
                        }
                    }
                }
            }
        }
    }
}
