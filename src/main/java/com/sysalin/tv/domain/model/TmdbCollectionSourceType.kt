package com.sysalin.tv.domain.model

/** How a TMDB collection source picks its titles. */
enum class TmdbCollectionSourceType {
    DISCOVER,
    LIST,
    COLLECTION,
    COMPANY,
    NETWORK,
    PERSON,
    DIRECTOR,
    KEYWORD,
}
