package app.metadata

import com.sysalin.tv.domain.model.MetaPreview

/**
 * One rail of an entity browse screen: its category and source, the titles of the pages loaded so
 * far, the last page loaded, whether another page can follow and whether one is loading.
 */
data class CatalogEntry(
    val category: CatalogCategory,
    val source: CatalogSource,
    val items: List<MetaPreview> = emptyList(),
    val page: Int = 0,
    val hasMore: Boolean = false,
    val loading: Boolean = false,
)
