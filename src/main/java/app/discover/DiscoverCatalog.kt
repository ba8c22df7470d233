package app.discover

/**
 * Describes one addon catalog for discovery, keyed by key.
 */
data class DiscoverCatalog(
    val key: String,
    val addonId: String,
    val addonName: String,
    val addonBaseUrl: String,
    val catalogId: String,
    val catalogName: String,
    val type: String,
    val genres: List<String>,
    val supportsSkip: Boolean,
    val skipStep: Int
) {
    // The discover screen names a catalog by its key and shows its catalog name.
    val id: String get() = key
    val name: String get() = catalogName
}
