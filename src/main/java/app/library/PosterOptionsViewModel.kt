package app.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

/**
 * Holds the poster options controller and starts its observers in the
 * [ViewModel.viewModelScope].
 */
class PosterOptionsViewModel(
    val controller: LibraryMetaSyncer
) : ViewModel() {
    /**
     * Observers stop when viewModelScope is cancelled on clearing.
     */
    init {
        controller.startObserving(viewModelScope)
    }

}
