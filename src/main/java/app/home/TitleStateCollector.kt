package app.home

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class TitleStateCollector(
    private val skipFirst: Ref.BooleanRef,
    private val viewModel: HomeViewModel,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val uid = viewModel.homeStateFlow

        // Every emission updates the state, including the first one.
        uid.update { current -> current.copy(titleStartupSpinnerActive = value) }

        // The first emission only stores the value; later ones also reload the catalogs.
        if (skipFirst.element) {
            skipFirst.element = false
        } else {
            // Reloads only after the first value, so the startup value doesn't trigger a second
            // load.
            CatalogLoader.reloadCatalogs(viewModel, 1)
        }

    }
}
