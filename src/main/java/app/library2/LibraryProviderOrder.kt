/*
 * Ranks string keys for one source, list key and sort option; the LinkedHashMap keeps insertion
 * order.
 */
package app.library2

import com.sysalin.tv.domain.model.LibrarySourceMode
import java.util.LinkedHashMap

data class LibraryProviderOrder(
        val source: LibrarySourceMode,
        val listKey: String,
        val sortOption: LibrarySortOption,
        val ranks: LinkedHashMap<String, Int>
)
