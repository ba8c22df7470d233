package com.sysalin.tv.data.remote.supabase

import kotlinx.serialization.Serializable

/** A row of the watched-items delta pull (sync_pull_watched_items_delta); no caller reads its fields. */
@Serializable
class SupabaseWatchedItemEvent
