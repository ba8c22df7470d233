package com.sysalin.tv.domain.model

/** PrivaVia ratings of one title: the IMDb score and the other sources' scores by source name. */
data class PrivaViaRatings(val imdb: Double? = null, val scores: Map<String, Double> = emptyMap()) {
    fun isEmpty(): Boolean = imdb == null && scores.isEmpty()
}
