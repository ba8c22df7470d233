// Only a frame for kinds 1 and 2 of app.settings.SettingsActionLambda (SettingsActionLambda.kt) moved aside
// unchanged: they need app.ui.profile.IntentBlock and CollectionEditorUiState.sortMode, which no built file holds;
// the function and when lines around them are only a frame.
package app.settings

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.library2.LibraryViewModel
import app.ui.profile.IntentBlock
import app.ui.collections.CollectionEditorUiState
import com.sysalin.tv.data.remote.api.TmdbCollectionSearchResult
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
internal fun SettingsActionLambda.invokePending() {
        when (kind) {
            1 -> {
                val onSave = captured as ((TmdbCollectionSource) -> Unit)
                val title = host as String
                val result = state as TmdbCollectionSearchResult
                val meta = extra as CollectionEditorUiState
                // Always builds a COLLECTION source with MOVIE media type, taking the sort mode
                // from the editor state.
                val source = TmdbCollectionSource(
                    TmdbCollectionSourceType.COLLECTION,
                    title,
                    result.id,
                    TmdbCollectionMediaType.MOVIE,
                    meta.sortMode,
                )
                onSave(source)
            }
            2 -> {
                val newState = captured
                val quickActionUiState = state as MutableState<String>
                quickActionUiState.value = newState as String
                val viewModel = host as LibraryViewModel
                val item = extra as LibraryEntry
                val id = item.id
                val type = item.type
                // Skips loading for a blank id or one already pending; otherwise the previous load
                // job is cancelled first, so at most one load started here runs.
                if (!id.isBlank() && !viewModel.pendingKeys.contains(id)) {
                    viewModel.loadJob?.cancel()
                    viewModel.loadJob = viewModel.viewModelScope.launch(
                        block = IntentBlock(viewModel, id, type, null, 27)
                    )
                }
            }
        }
}
