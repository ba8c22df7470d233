// Only a frame for kind 1 of app.settings.SettingsActionLambda (SettingsActionLambda.kt) moved aside
// unchanged: it needs CollectionEditorUiState.sortMode, which the built state lacks; the function and when lines
// around it are only a frame.
package app.settings

import app.ui.collections.CollectionEditorUiState
import com.sysalin.tv.data.remote.api.TmdbCollectionSearchResult
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType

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
        }
}
