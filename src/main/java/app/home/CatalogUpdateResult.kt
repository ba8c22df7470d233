/*
 * Holds the display rows, full rows, hero previews and untyped grid items as one value.
 */
package app.home

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview

data class CatalogUpdateResult(
    val displayRows: ArrayList<CatalogRow>,
    val heroItems: List<MetaPreview>,
    val gridItems: List<Any?>,
    val fullRows: ArrayList<CatalogRow>,
)
