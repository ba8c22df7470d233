/*
 * Copies trailer settings into the view model's fields, then updates settingsFlag in uiState, then
 * cancels loadJob when autoplay is off.
 */
package app.ui.detail

import com.sysalin.tv.data.local.TrailerSettings

/**
 * Applies collected playback settings to [MetaDetailsViewModel] and its UI state.
 */
class PlaybackSettingsUpdater(
    val viewModel: MetaDetailsViewModel
) : suspend (TrailerSettings) -> Unit {

    override suspend fun invoke(settings: TrailerSettings) {
        this.viewModel.hasAutoplay = settings.enabled
        // For example, 5 seconds becomes 5000L. The 1000L factor makes the product a Long.
        this.viewModel.cacheTtlMillis = settings.delaySeconds * 1000L
        this.viewModel.sourceTag = settings.label

        val uiState = this.viewModel.uiState
        // If another writer changes uiState between the read and compareAndSet, the loop runs
        // again. When the flag already matches, the current object is written back unchanged.
        do {
            val currentState = uiState.value
            var newState = currentState
            if (currentState.settingsFlag != settings.flag) {
                newState = currentState.copy(settingsFlag = settings.flag)
            }
        } while (!uiState.compareAndSet(currentState, newState))

        if (!settings.enabled) {
            // A null loadJob is skipped.
            this.viewModel.loadJob?.cancel(null)
        }
    }
}
