package com.sysalin.tv.domain.model

/**
 * One catalog of one addon as a row of items. [nextSkipCursor] is the offset of the next page where
 * the catalog pages by skip; [hasMore] says whether one is expected.
 */
data class CatalogRow(
    val addonId: String,
    val addonName: String,
    val addonBaseUrl: String,
    val catalogId: String,
    val catalogName: String,
    val type: ContentType,
    val rawType: String = type.toApiString(),
    val items: List<MetaPreview> = emptyList(),
    val isLoading: Boolean = false,
    val hasMore: Boolean = false,
    val currentPage: Int = 0,
    val supportsSkip: Boolean = false,
    val skipStep: Int = 0,
    val nextSkipCursor: Int = 0,
    val selectedExtraArgs: Map<String, String> = emptyMap(),
) {
    val apiType: String get() = type.toApiString(rawType)
}

/** The type part of a catalog key: the type string trimmed and in lower case. */
fun catalogTypeKey(type: String): String = type.trim().lowercase()

/** The key of a catalog row by addon id, type and catalog id, as settings store it. */
fun catalogRowLegacyKey(addonId: String, type: String, catalogId: String): String =
    "${addonId}_${catalogTypeKey(type)}_$catalogId"

/** The key of a catalog row that also tells apart two installs of one addon by base URL. */
fun catalogRowStableKey(addonId: String, addonBaseUrl: String, type: String, catalogId: String): String =
    "${addonId}_${addonBaseUrl}_${catalogTypeKey(type)}_$catalogId"

fun CatalogRow.stableKey(): String = catalogRowStableKey(addonId, addonBaseUrl, apiType, catalogId)

fun CatalogRow.legacyKey(): String = catalogRowLegacyKey(addonId, apiType, catalogId)

/** Lazy-list keys of the row's items: "type:id", a repeat of one title taking its count ("type:id#2"). */
fun CatalogRow.stableItemKeys(): List<String> {
    val seen = HashMap<String, Int>()
    return items.map { item ->
        val key = "${item.apiType}:${item.id}"
        val count = (seen[key] ?: 0) + 1
        seen[key] = count
        if (count == 1) key else "$key#$count"
    }
}

/** Where the next page starts: the cursor the last page left, else after the items already loaded. */
fun CatalogRow.nextCatalogSkip(): Int = if (nextSkipCursor > 0) nextSkipCursor else items.size

/** [page], a newly loaded page of [row], with [row]'s items first and the page's new titles after them. */
fun mergeCatalogPage(row: CatalogRow, page: CatalogRow): CatalogRow {
    val known = row.items.mapTo(HashSet()) { it.id }
    return page.copy(items = row.items + page.items.filter { it.id !in known })
}
