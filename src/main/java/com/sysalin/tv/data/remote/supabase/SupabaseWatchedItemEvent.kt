package com.sysalin.tv.data.remote.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of the watched-items delta pull (sync_pull_watched_items_delta): one change of a mark since
 * the cursor asked for, the mark's columns as the watched-items pull reads them, and whether the
 * change removed it.
 */
@Serializable
data class SupabaseWatchedItemEvent(
    @SerialName("content_id") val contentId: String,
    @SerialName("content_type") val contentType: String = "movie",
    val title: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    @SerialName("watched_at") val watchedAt: Long = 0L,
    val deleted: Boolean = false,
)
