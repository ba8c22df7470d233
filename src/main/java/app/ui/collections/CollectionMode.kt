package app.ui.collections

/**
 * The TMDB source builder's modes. CollectionsListBuilder picks each mode's section by ordinal
 * (presets 0; public list and network 1, 3; production, person and director 2, 5, 6 with a
 * company search; collection 4 with a collection search), so the order is fixed.
 */
enum class CollectionMode {
    PRESETS,
    PUBLIC_LIST,
    PRODUCTION,
    NETWORK,
    COLLECTION,
    PERSON,
    DIRECTOR,
    CUSTOM,
}
