package app.home

import com.sysalin.tv.domain.model.Collection

/** A home feed row that shows one collection and its folders. */
data class CollectionRow(val collection: Collection) : CatalogItem()
