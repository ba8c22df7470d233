// Only a frame for phases 0-3 of app.catalog.ViewModelStateCollector (ViewModelStateCollector.kt) moved aside
// unchanged: they need AddonViewModel.preferences (uiSettings, displaySettings, featureSettings) and a config
// server state flow, which no file of the build declares (see leftout.txt); the class and when lines around them
// are only a frame.
package app.catalog

import kotlinx.coroutines.CoroutineScope

class ViewModelStateCollector(
    private val phase: Int,
    private val viewModel: AddonViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        when (phase) {
            0 -> viewModel.preferences.uiSettings.collect(StateFlowCollector(viewModel, 0))
            1 -> viewModel.preferences.displaySettings.collect(StateFlowCollector(viewModel, 1))
            2 -> viewModel.preferences.featureSettings.collect(StateFlowCollector(viewModel, 2))
            3 -> viewModel.configServer.state.collect(StateFlowCollector(viewModel, 3))
        }
    }
}
