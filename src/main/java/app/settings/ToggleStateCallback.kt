/*
 * Turns a press on a TMDB feature switch into one typed settings event, picked by the integer code
 * fixed at construction.
 */
package app.settings

import androidx.compose.runtime.State

/**
 * Press handler of one TMDB feature switch (TmdbSettingsItems): sends the toggle chosen by
 * [callback] with the opposite of the feature's current value.
 */
class ToggleStateCallback(
    private val viewModel: SettingsViewModel,
    private val uiState: State<TmdbSettingsUiState>,
    private val callback: Int,
) : () -> Unit {
    override fun invoke() {
        // The state is read at press time, so a handler built once still inverts the latest value.
        val state = uiState.value
        viewModel.onEvent(
            when (callback) {
                0 -> ToggleProductions(!state.useProductions)
                1 -> ToggleMoreLikeThis(!state.useMoreLikeThis)
                2 -> ToggleBasicInfo(!state.useBasicInfo)
                3 -> ToggleDetails(!state.useDetails)
                4 -> ToggleArtwork(!state.useArtwork)
                5 -> ToggleCollections(!state.useCollections)
                6 -> ToggleTrailers(!state.useTrailers)
                7 -> ToggleEnrichContinueWatching(!state.enrichContinueWatching)
                8 -> ToggleNetworks(!state.useNetworks)
                9 -> ToggleModernHomeEnabled(!state.modernHomeEnabled)
                11 -> ToggleCredits(!state.useCredits)
                else -> ToggleEpisodes(!state.useEpisodes)
            }
        )
    }
}
