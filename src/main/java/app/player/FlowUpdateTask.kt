package app.player

import app.home.HomeViewModel
import app.home.refreshCatalog
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.update

/**
 * The mode selects what target is and how the flag is applied to it.
 */
internal class FlowUpdateTask(

    private val mode: Int,
    private val target: Any?,
    private val autoSyncCombined: Boolean,
) {
    @Suppress("UNCHECKED_CAST")
    fun run() {
        when (mode) {
            0 -> {
                (target as PlayerViewModel).uiState.update { state ->
                    state.copy(playWhenReady = autoSyncCombined)
                }
            }

            1 -> {
                (target as (Boolean) -> Unit).invoke(autoSyncCombined)
            }

            2 -> {
                (target as ExoPlayer?)?.videoScalingMode = if (autoSyncCombined) 2 else 1
            }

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
