package app.settings

import kotlinx.coroutines.flow.update

/**
 * Variant 0 writes amoledMode. Every other value writes amoledSurfacesMode.
 */
class StateFlagUpdater(
    private val variant: Int,
    private val viewModel: ThemeSettingsViewModel,
) : suspend (Boolean) -> Unit {
    /** The collector form StateChangeCollector builds (the continuation slot is unused). */
    constructor(viewModel: ThemeSettingsViewModel, continuation: Any?, variant: Int) : this(variant, viewModel)

    override suspend fun invoke(isReversed: Boolean) {
        // The state is only copied when the flag actually changes.
        when (variant) {
            // update may rerun this block if another writer got in first, so keep it free of side
            // effects.
            0 -> viewModel.mutableState.update {
                if (it.amoledMode != isReversed) it.copy(amoledMode = isReversed) else it
            }
            else -> viewModel.mutableState.update {
                if (it.amoledSurfacesMode != isReversed) it.copy(amoledSurfacesMode = isReversed) else it
            }
        }
    }
}
