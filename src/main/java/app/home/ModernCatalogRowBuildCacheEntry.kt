/*
 * Holds a catalog row with the poster, suffix, rating and locale settings it was mapped under,
 * plus the mapped row.
 */
package app.home

import com.sysalin.tv.domain.model.CatalogRow

data class ModernCatalogRowBuildCacheEntry(
    val source: CatalogRow,
    val useLandscapePosters: Boolean,
    val showCatalogTypeSuffix: Boolean,
    val showImdbRatings: Boolean,
    val localeTag: String,
    val mappedRow: HomePreloadRowUi,
)
