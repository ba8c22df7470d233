package ui.catalog2

import androidx.compose.runtime.MutableState
import app.library2.LibraryViewModel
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
            // Kinds 2 and 3 stand in left-out CatalogClickActionPending.kt:
            // CatalogSection, BackdropHolder and LibraryViewModel's metaRepository.getCachedMeta are in no file of the build.
            2, 3 -> TODO("CatalogClickAction kind $kind: see CatalogClickActionPending.kt")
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
