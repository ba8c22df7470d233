package app.discover

import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.flow.update

class StateUpdateLambda(
    val mode: Int,
    val input: Any,
    val viewModel: CatalogViewModel
) {
    fun run() {
        val current = viewModel.uiState
        // A nonzero mode means input is a preview list, and at most the first 8 become shelf
        // titles.
        if (mode != 0) {
            val shelves: List<MetaPreview> = input as List<MetaPreview>
            current.update { state ->
                val takenShelves: List<MetaPreview> = shelves.take(8)
                state.copy(
                    shelfTitles = takenShelves
                )
            }
            return
        } else {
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
    }
}
