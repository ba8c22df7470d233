package com.sysalin.tv.domain.model

/** PrivaVia ratings of one title, keyed by rating source. */
data class PrivaViaRatings(val ratings: Map<String, Double>) {
    fun isEmpty(): Boolean = ratings.isEmpty()
}
