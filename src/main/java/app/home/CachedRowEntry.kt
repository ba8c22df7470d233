package app.home

import com.sysalin.tv.domain.model.CatalogRow

/** A capped copy of a long row, kept while its source row instance is unchanged. */
data class CachedRowEntry(val source: CatalogRow, val output: CatalogRow)
