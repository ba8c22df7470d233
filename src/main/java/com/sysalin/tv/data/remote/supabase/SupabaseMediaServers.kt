/*
 * Maps a Supabase row's servers_json and updated_at columns onto a server list and an optional
 * timestamp string.
 */
package com.sysalin.tv.data.remote.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.sync5.SyncedServer

/**
 * Because of the defaults, a row that lacks either column still decodes, giving an empty list or a
 * null timestamp.
 */
@Serializable
data class SupabaseMediaServers(
    @SerialName("servers_json")
    val servers: List<SyncedServer> = emptyList(),
    @SerialName("updated_at")
    val updatedAt: String? = null
)
