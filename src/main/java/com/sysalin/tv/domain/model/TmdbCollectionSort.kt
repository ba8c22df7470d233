package com.sysalin.tv.domain.model

/** How a TMDB collection source orders its titles; [value] is TMDB's sort_by value ("original" keeps the list's order). */
enum class TmdbCollectionSort(val value: String) {
    ORIGINAL("original"),
    POPULAR_DESC("popularity.desc"),
    VOTE_AVERAGE_DESC("vote_average.desc"),
    VOTE_COUNT_DESC("vote_count.desc"),
    RELEASE_DATE_DESC("release_date.desc"),
    FIRST_AIR_DATE_DESC("first_air_date.desc"),
}
