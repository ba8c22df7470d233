package com.sysalin.tv.data.remote.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of the account's addons table (RemoteItemsFetch reads a profile's rows): the addon's
 * address, its name, whether it is on and its place, the columns the addons push writes
 * (app.settings.ListLambda's url, name, enabled and sort_order).
 */
@Serializable
data class SupabaseAddon(
    val url: String,
    val name: String? = null,
    val enabled: Boolean = true,
    @SerialName("sort_order") val sortOrder: Int = 0,
)
