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

/** The builder mode that edits a source of this type; a discover query or keyword opens the custom mode. */
fun com.sysalin.tv.domain.model.TmdbCollectionSourceType.toMode(): CollectionMode = when (this) {
    com.sysalin.tv.domain.model.TmdbCollectionSourceType.LIST -> CollectionMode.PUBLIC_LIST
    com.sysalin.tv.domain.model.TmdbCollectionSourceType.COLLECTION -> CollectionMode.COLLECTION
    com.sysalin.tv.domain.model.TmdbCollectionSourceType.COMPANY -> CollectionMode.PRODUCTION
    com.sysalin.tv.domain.model.TmdbCollectionSourceType.NETWORK -> CollectionMode.NETWORK
    com.sysalin.tv.domain.model.TmdbCollectionSourceType.PERSON -> CollectionMode.PERSON
    com.sysalin.tv.domain.model.TmdbCollectionSourceType.DIRECTOR -> CollectionMode.DIRECTOR
    com.sysalin.tv.domain.model.TmdbCollectionSourceType.DISCOVER,
    com.sysalin.tv.domain.model.TmdbCollectionSourceType.KEYWORD -> CollectionMode.CUSTOM
}

/** The source type a builder mode makes (the reverse of [toMode]); presets make none of their own. */
fun CollectionMode.toSourceType(): com.sysalin.tv.domain.model.TmdbCollectionSourceType? = when (this) {
    CollectionMode.PRESETS -> null
    CollectionMode.PUBLIC_LIST -> com.sysalin.tv.domain.model.TmdbCollectionSourceType.LIST
    CollectionMode.PRODUCTION -> com.sysalin.tv.domain.model.TmdbCollectionSourceType.COMPANY
    CollectionMode.NETWORK -> com.sysalin.tv.domain.model.TmdbCollectionSourceType.NETWORK
    CollectionMode.COLLECTION -> com.sysalin.tv.domain.model.TmdbCollectionSourceType.COLLECTION
    CollectionMode.PERSON -> com.sysalin.tv.domain.model.TmdbCollectionSourceType.PERSON
    CollectionMode.DIRECTOR -> com.sysalin.tv.domain.model.TmdbCollectionSourceType.DIRECTOR
    CollectionMode.CUSTOM -> com.sysalin.tv.domain.model.TmdbCollectionSourceType.DISCOVER
}
