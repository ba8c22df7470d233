package app.ixrivo

import kotlinx.coroutines.flow.StateFlow

/** Holds the view model whose ui state readers take as the current watch-progress snapshot. */
class ContentTypeResolver(val viewModel: SnapshotViewModel) {
    /** A view model whose uiState holds the latest snapshot. */
    class SnapshotViewModel(val uiState: StateFlow<Any?>)
}
