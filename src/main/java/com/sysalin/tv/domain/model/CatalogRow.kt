package com.sysalin.tv.domain.model

/**
 * One catalog of an addon as a row of items: the page loaded so far, and where the next page
 * starts ([nextSkipCursor]) when the catalog pages with "skip".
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
    /** The type string requests for this catalog use. */
    val apiType: String get() = type.toApiString(rawType)
}

/** A row's key that tells apart two installs of one addon (same id, other base URL). */
fun catalogRowStableKey(addonId: String, addonBaseUrl: String, type: String, catalogId: String): String =
    "${addonBaseUrl.trim().trimEnd('/').lowercase()}|$addonId|$type|$catalogId"

/** The older key, without the base URL, that stored settings still name rows by. */
fun catalogRowLegacyKey(addonId: String, type: String, catalogId: String): String = "${addonId}_${type}_$catalogId"

fun CatalogRow.stableKey(): String = catalogRowStableKey(addonId, addonBaseUrl, apiType, catalogId)

fun CatalogRow.legacyKey(): String = catalogRowLegacyKey(addonId, apiType, catalogId)

/** Where the next page starts: the cursor the last page left, else after the items already loaded. */
fun CatalogRow.nextCatalogSkip(): Int = if (nextSkipCursor > 0) nextSkipCursor else items.size
