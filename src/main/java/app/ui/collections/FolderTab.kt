package app.ui.collections

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.CollectionSource

/** Data class per i tab di una cartella */
data class FolderTab(
    val label: String,          // Label UI mostrata come titolo
    val typeLabel: String,      // Label tipo contenuto
    val rawType: String = "",   // Tipo grezzo, localizzato accanto al titolo
    val source: CollectionSource? = null,
    val catalogRow: CatalogRow? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
    val isAllTab: Boolean = false,
)
