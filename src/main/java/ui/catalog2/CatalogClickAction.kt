package ui.catalog2

import androidx.compose.runtime.MutableState
import app.home.BackdropHolder
import app.library2.LibraryViewModel
import app.sync.MetaRepository
import app.ui.actions.PosterActions
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Click handler for catalog and library items. It first stores [key] in
 * [focusedKey], then, by [kind]:
 * 0 = open a row item through a (id, type, addonBaseUrl) callback,
 * 1 = show the options of a row item,
 * 2 = open a catalog section item through an (item, addonBaseUrl) callback,
 * 3 = open a library entry,
 * other = show the options of a library item.
 */
class CatalogClickAction private constructor(
    private val kind: Int,
    val key: String,
    val callback: Any,
    val target: Any,
    val source: Any,
    val focusedKey: MutableState<String?>
) : () -> Unit {

    /**
     * The meaning of callback and source depends on kind. For kind 0 and 1, source is a
     * CatalogRow; for kind 2, a CatalogSection; for other kinds, a LibraryEntry. Passing 3 here
     * makes the cast of target to LibraryViewModel throw.
     */
    constructor(
        key: String,
        callback: Any,
        item: MetaPreview,
        source: Any,
        focusedKey: MutableState<String?>,
        kind: Int
    ) : this(kind, key, callback, item, source, focusedKey)

    /**
     * This fixes kind 3, with the view model stored as target and the entry as source.
     */
    internal constructor(
        key: String,
        viewModel: LibraryViewModel,
        entry: LibraryEntry,
        onOpen: Function3<*, *, *, *>,
        focusedKey: MutableState<String?>
    ) : this(3, key, onOpen, viewModel, entry, focusedKey)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // The key is recorded for every kind, before any cast below can throw.
        focusedKey.value = key
        when (kind) {
            0 -> {
                val item = target as MetaPreview
                val catalogRow = source as CatalogRow
                (callback as Function3<Any?, Any?, Any?, Any?>)
                    .invoke(item.id, item.apiType, catalogRow.addonBaseUrl)
            }
            1 -> {
                val catalogRow = source as CatalogRow
                (callback as PosterActions).showOptions(target as MetaPreview, catalogRow.addonBaseUrl)
            }
            // Kind 2 stands in left-out CatalogClickActionPending.kt: CatalogSection is in no file of the build.
            2 -> TODO("CatalogClickAction kind $kind: see CatalogClickActionPending.kt")
            3 -> {
                val viewModel = target as LibraryViewModel
                val entry = source as LibraryEntry
                // The view model holds its meta repository as a StreamSource, which is a MetaRepository
                // (as StreamSource.streamsFor casts it).
                val meta = (viewModel.metaRepository as MetaRepository).getCachedMeta(entry.type, entry.id)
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
            else -> {
                // For this kind, callback is the LibraryViewModel, target is the MetaPreview and
                // source is the LibraryEntry.
                val entry = source as LibraryEntry
                (callback as LibraryViewModel).posterOptions
                    .showOptions(target as MetaPreview, entry.addonBaseUrl)
            }
        }
    }
}
