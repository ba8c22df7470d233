package app.home

import com.sysalin.tv.domain.model.CatalogRow

/** A home feed row that shows one loaded catalog row. */
data class CatalogRowItem(val row: CatalogRow) : CatalogItem()
