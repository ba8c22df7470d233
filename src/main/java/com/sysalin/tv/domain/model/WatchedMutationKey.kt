/*
 * Key made of a content id plus an optional season and episode number.
 */
package com.sysalin.tv.domain.model

data class WatchedMutationKey(
    val contentId: String,
    val season: Int?,
    val episode: Int?
)
