// Only a frame for the last mode of app.player.FlowUpdateTask (FlowUpdateTask.kt) moved aside unchanged: it needs
// HomeViewModel.isEnabled, currentState and notifyChanged and app.home.refreshCatalog, which no file of src or stubs
// declares; the class and when lines are only a frame.
package app.player

import app.home.HomeViewModel
import app.home.refreshCatalog

internal class FlowUpdateTaskPending(private val mode: Int, private val target: Any?, private val autoSyncCombined: Boolean) {
    fun runPending() {
        when (mode) {
            else -> {
                val homeViewModel = target as HomeViewModel
                // The flag is set before the refresh so the refresh sees the new value; listeners
                // are notified last.
                homeViewModel.isEnabled = autoSyncCombined
                refreshCatalog(homeViewModel, homeViewModel.currentState)
                homeViewModel.notifyChanged()
            }
        }
    }
}
