/*
 * Each action is a callable object bound to a CollectionEditorViewModel that changes the view
 * model's _state through MutableStateFlow.update. The edit actions open the TMDB or Trakt source
 * picker, or the addon genre picker, for one source of the folder being edited, and fill the
 * picker inputs from that source. The move actions swap an item with its neighbour in the editing
 * folder's sources or in the top-level folder list. A guard that fails leaves the state unchanged
 * and does not throw.
 */
package app.ui.collections

import androidx.lifecycle.viewModelScope
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Implementing () -> Unit lets an instance be passed wherever a plain callback is expected. As
 * data classes, two actions are equal when their view model and index are equal.
 */
sealed class CollectionEditAction : () -> Unit {
    abstract val viewModel: CollectionEditorViewModel

    data class EditAddonSource(
        override val viewModel: CollectionEditorViewModel,
        val index: Int,
    ) : CollectionEditAction() {
        override fun invoke() {
            // The state stays unchanged when no folder is being edited, when the index is out of
            // range, or when the source there is not an addon catalog source.
            viewModel._state.update {
                val folder = it.editingFolder ?: return@update it
                if (index !in folder.sources.indices) return@update it
                if (folder.sources[index] !is AddonCatalogCollectionSource) return@update it
                // Opening the addon editor (its genre picker) hides the catalog picker.
                it.copy(
                    showCatalogPicker = false,
                    genrePickerSourceIndex = index,
                )
            }
        }
    }

    data class EditTmdbSource(
        override val viewModel: CollectionEditorViewModel,
        val index: Int,
    ) : CollectionEditAction() {
        override fun invoke() {
            // Fields the source lacks keep a usable value: a null tmdbId gives an empty input, and
            // a null sortBy keeps the picker's current sort.
            viewModel._state.update {
                val folder = it.editingFolder ?: return@update it
                if (index !in folder.sources.indices) return@update it
                // A source of any other type at this index makes the safe cast yield null, so the
                // state is returned as it was.
                val source = folder.sources[index] as? TmdbCollectionSource ?: return@update it
                val mode = source.sourceType.toMode()
                // Lookup results are reset so results left from another source never show.
                // genrePickerSourceIndex is cleared so the addon editor closes.
                it.copy(
                    showTmdbSourcePicker = true,
                    editingTmdbSourceIndex = index,
                    tmdbBuilderMode = mode,
                    tmdbInput = source.tmdbId?.toString().orEmpty(),
                    tmdbTitleInput = source.title,
                    tmdbMediaType = source.mediaType,
                    tmdbSortBy = source.sortBy ?: it.tmdbSortBy,
                    tmdbFilters = source.filters,
                    tmdbCollectionResults = emptyList(),
                    tmdbCompanyResults = emptyList(),
                    genrePickerSourceIndex = null,
                )
            }
        }
    }

    data class EditTraktSource(
        override val viewModel: CollectionEditorViewModel,
        val index: Int,
    ) : CollectionEditAction() {
        override fun invoke() {
            viewModel._state.update {
                val folder = it.editingFolder ?: return@update it
                if (index !in folder.sources.indices) return@update it
                // Sort field and sort direction each fall back to the picker's current value when
                // the source has none.
                val source = folder.sources[index] as? TraktCollectionSource ?: return@update it
                // As with TMDB, the lookup error is reset, and the addon editor is closed.
                it.copy(
                    showTraktSourcePicker = true,
                    editingTraktSourceIndex = index,
                    traktInput = source.traktListId.toString(),
                    traktTitleInput = source.title,
                    traktMediaType = source.mediaType,
                    traktSortBy = source.sortBy ?: it.traktSortBy,
                    traktSortHow = source.sortHow ?: it.traktSortHow,
                    traktSearchError = null,
                    genrePickerSourceIndex = null,
                )
            }
            // The preview is launched only after the update above has written this source's list
            // id and sort into the state. It runs in viewModelScope, so it ends with the view
            // model.
            viewModel.viewModelScope.launch {
                viewModel.loadTraktPreview()
            }
        }
    }

    data class MoveSourceUp(
        override val viewModel: CollectionEditorViewModel,
        val index: Int,
    ) : CollectionEditAction() {
        override fun invoke() {
            // Index 0 cannot move up and returns before the state is touched. Example: sources [A,
            // B, C] with index 2 removes C and inserts it at 1, giving [A, C, B].
            if (index <= 0) return
            viewModel._state.update {
                val editing = it.editingFolder ?: return@update it
                val mutable = editing.sources.toMutableList()
                val item = mutable.removeAt(index)
                mutable.add(index - 1, item)
                it.copy(editingFolder = editing.copy(sources = mutable))
            }
        }
    }

    data class MoveSourceDown(
        override val viewModel: CollectionEditorViewModel,
        val index: Int,
    ) : CollectionEditAction() {
        override fun invoke() {
            viewModel._state.update {
                val editing = it.editingFolder ?: return@update it
                // The bound is checked inside the update against the folder being edited, so the
                // last item stays put. Example: [A, B, C] with index 0 becomes [B, A, C].
                if (index >= editing.sources.lastIndex) return@update it
                val mutable = editing.sources.toMutableList()
                val item = mutable.removeAt(index)
                mutable.add(index + 1, item)
                it.copy(editingFolder = editing.copy(sources = mutable))
            }
        }
    }

    data class MoveFolderUp(
        override val viewModel: CollectionEditorViewModel,
        val index: Int,
    ) : CollectionEditAction() {
        override fun invoke() {
            // Works on the top-level folders list and needs no folder to be open for editing.
            if (index <= 0) return
            viewModel._state.update {
                val mutable = it.folders.toMutableList()
                val item = mutable.removeAt(index)
                mutable.add(index - 1, item)
                it.copy(folders = mutable)
            }
        }
    }

    data class MoveFolderDown(
        override val viewModel: CollectionEditorViewModel,
        val index: Int,
    ) : CollectionEditAction() {
        override fun invoke() {
            // Unlike MoveSourceDown, the bound is read from _state.value before update runs, not
            // inside the update lambda.
            if (index >= viewModel._state.value.folders.lastIndex) return
            viewModel._state.update {
                val mutable = it.folders.toMutableList()
                val item = mutable.removeAt(index)
                mutable.add(index + 1, item)
                it.copy(folders = mutable)
            }
        }
    }
}
