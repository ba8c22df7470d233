// Only a frame for kinds of app.player.DispatchLambda4 (DispatchLambda4.kt) moved aside unchanged: they need classes and
// members that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.player

import app.home.HomeIconsAndDrag
import app.ui.collections.CollectionCatalogEntry
import app.ui.collections.CollectionEditorViewModel
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.Subtitle


internal fun DispatchLambda4.invokePending() {
        when (kind) {
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val folderHolder = target as androidx.compose.runtime.MutableState<String?>
                val folder = payload as CollectionFolder
                // The holder is set even when the folder is not found in the editor state.
                folderHolder.value = folder.id
                val viewModel = callback as CollectionEditorViewModel
                val folderId = folder.id
                val state = viewModel.mutableState
                val editingFolder = state.value.folders.find { it.id == folderId }
                if (editingFolder != null) {
                    // Retry until no concurrent update replaced the state between the read and
                    // compareAndSet. The folder itself comes from the state read before the loop.
                    while (true) {
                        val value = state.value
                        val updated = value.copy(
                            editingFolder = editingFolder,
                            showFolderEditor = true,
                        )
                        if (state.compareAndSet(value, updated)) {
                            break
                        }
                    }
                }
                return
            }

            else -> {
                val item = payload as MetaPreview
                val backdropUrl = item.backdropUrl
                // The primary value is always overwritten, even with null or blank.
                HomeIconsAndDrag.cachedPrimary = backdropUrl
                // Only remember the backdrop as the fallback when it actually has a value.
                if (!backdropUrl.isNullOrBlank()) {
                    HomeIconsAndDrag.cachedSecondary = backdropUrl
                }
                @Suppress("UNCHECKED_CAST")
                (callback as (String, String?, String?) -> Unit)(
                    item.id,
                    item.apiType,
                    (target as CollectionCatalogEntry).catalog.addonBaseUrl,
                )
                return
            }
        }
}
