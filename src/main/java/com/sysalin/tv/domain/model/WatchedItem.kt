package com.sysalin.tv.domain.model

/**
 * A movie, or an episode ([season], [episode]) of a series, marked watched at [watchedAt] (epoch
 * ms). [source] names where the mark came from ("local" when made on this device) and
 * [externalId] its id there.
 */
data class WatchedItem(
    val contentId: String,
    val contentType: String,
    val title: String,
    val season: Int? = null,
    val episode: Int? = null,
    val watchedAt: Long,
    val poster: String? = null,
    val year: String? = null,
    val source: String? = null,
    val externalId: String? = null,
)

/** Identifies the mark regardless of when or where it was made. */
fun WatchedItem.mutationKey(): WatchedMutationKey = WatchedMutationKey(contentId, season, episode)

/** [mutationKey] in the call form ReplaceWithRemoteItemsLambda uses. */
@JvmName("mutationKeyOf")
fun mutationKey(item: WatchedItem): WatchedMutationKey = item.mutationKey()
