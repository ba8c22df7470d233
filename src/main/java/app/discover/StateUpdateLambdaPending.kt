// Only a frame for mode 0 of app.discover.StateUpdateLambda (StateUpdateLambda.kt) moved aside unchanged: it needs
// AnimationState, which is not in the build; the function lines around it are only a frame.
package app.discover

import kotlinx.coroutines.flow.update

internal fun StateUpdateLambda.runPending() {
        val current = viewModel.uiState
            // Mode zero means input is an AnimationState, whose poster label and card size
            // settings are copied into the state.
            val modelRes: AnimationState = input as AnimationState
            current.update { state ->
                val parsedRes = modelRes.widthDp
                state.copy(
                    posterLabelsEnabled = modelRes.labelsEnabled,
                    catalogAddonNameEnabled = modelRes.addonNameEnabled,
                    posterCardWidthDp = parsedRes,
                    posterCardHeightDp = modelRes.heightDp,
                    posterCardCornerRadiusDp = modelRes.cornerRadiusDp
                )
            }
}
