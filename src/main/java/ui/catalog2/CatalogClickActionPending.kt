// Only a frame for kinds 2 and 3 and the kind-3 constructor of ui.catalog2.CatalogClickAction
// (CatalogClickAction.kt) moved aside unchanged: they need CatalogSection, BackdropHolder and
// LibraryViewModel's metaRepository.getCachedMeta (see leftout.txt); the function and when lines
// around them are only a frame.
package ui.catalog2

import androidx.compose.runtime.MutableState
import app.catalog.CatalogSection
import app.home.BackdropHolder
import app.library2.LibraryViewModel
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.MetaPreview

    /**
     * This fixes kind 3, with the view model stored as target and the entry as source.
     */
    constructor(
        key: String,
        viewModel: LibraryViewModel,
        entry: LibraryEntry,
        onOpen: Function3<*, *, *, *>,
        focusedKey: MutableState<String?>
    ) : this(3, key, onOpen, viewModel, entry, focusedKey)

@Suppress("UNCHECKED_CAST")
internal fun CatalogClickAction.invokePending(target: Any, source: Any) {
        when (kind) {
            2 -> {
                val section = source as CatalogSection
                (callback as Function2<Any?, Any?, Any?>)
                    .invoke(target as MetaPreview, section.row.addonBaseUrl)
            }
            3 -> {
                val viewModel = target as LibraryViewModel
                val entry = source as LibraryEntry
                val meta = viewModel.metaRepository.getCachedMeta(entry.type, entry.id)
                // Keep the entry's backdrop for the next screen; the last non-blank one is kept separately
                val backdropUrl = meta?.backdropUrl
                // pendingUrl is overwritten even with null, so a backdrop left from an earlier
                // click does not carry over.
                BackdropHolder.pendingUrl = backdropUrl
                if (!backdropUrl.isNullOrBlank()) {
                    BackdropHolder.lastUrl = backdropUrl
                }
                (callback as Function3<Any?, Any?, Any?, Any?>)
                    .invoke(entry.id, entry.type, entry.addonBaseUrl)
            }
        }
}
