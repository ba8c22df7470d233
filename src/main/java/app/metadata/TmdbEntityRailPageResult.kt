/*
 * Holds one page of rail preview items and whether more pages follow.
 */
package app.metadata

import com.sysalin.tv.domain.model.MetaPreview

data class TmdbEntityRailPageResult(
    val items: List<MetaPreview>,
    val hasMore: Boolean
)
