package com.sysalin.tv.domain.model

/** One catalog of an addon's manifest. */
data class CatalogDescriptor(
    val id: String,
    val name: String,
    val type: ContentType,
    val rawType: String? = null,
    val showInHome: Boolean = true,
    val hasExplicitShowInHome: Boolean = false,
    val pageSize: Int? = null,
    val extra: List<CatalogExtra> = emptyList(),
) {
    /** The type as the addon's URLs spell it. */
    val apiType: String get() = type.toApiString(rawType)

    val extraSupported: List<String> get() = extra.map { it.name }

    val extraRequired: List<String> get() = extra.filter { it.isRequired }.map { it.name }

    /** A catalog that needs a search query has no rows of its own. */
    val isSearchOnlyCatalog: Boolean get() = "search" in extraRequired

    fun supportsExtra(name: String): Boolean = extra.any { it.name == name }

    /** How far "skip" moves per page: the catalog's page size, else the protocol's 100. */
    fun skipStep(): Int = pageSize?.takeIf { it > 0 } ?: 100
}

/** The catalog a collection source names: the one of [type] (its api type) with id [catalogId]. */
fun List<CatalogDescriptor>.findCollectionCatalog(type: String, catalogId: String): CatalogDescriptor? =
    firstOrNull { it.id == catalogId && it.apiType == type }

/** The key of an addon catalog in a collection source: "<addonId>|<type>|<catalogId>". */
fun collectionCatalogKey(addonId: String, type: String, catalogId: String): String = "$addonId|$type|$catalogId"
