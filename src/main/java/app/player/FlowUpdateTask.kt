/*
 * Applies the autoSyncCombined flag to target in one way chosen by mode: into the view model's UI
 * state as playWhenReady, through a Boolean callback, or as an ExoPlayer's scaling mode.
 */
package app.player

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.update

internal class FlowUpdateTask(

    private val mode: Int,
    private val target: Any?,
    private val autoSyncCombined: Boolean,
) {
    @Suppress("UNCHECKED_CAST")
    fun run() {
        when (mode) {
            0 -> {
                (target as PlayerViewModel)._uiState.update { state ->
                    state.copy(playWhenReady = autoSyncCombined)
                }
            }

            1 -> {
                (target as (Boolean) -> Unit).invoke(autoSyncCombined)
            }

            // A null player is skipped; true selects scaling mode 2, false mode 1.
            2 -> {
                (target as ExoPlayer?)?.videoScalingMode = if (autoSyncCombined) 2 else 1
            }

            // The other modes stand in left-out FlowUpdateTaskPending.kt: HomeViewModel's isEnabled,
            // currentState and notifyChanged and app.home.refreshCatalog exist in no file.
            else -> TODO("FlowUpdateTask mode $mode: see FlowUpdateTaskPending.kt")
        }
    }
}
