package com.sysalin.tv.data.remote.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A row of the profile PIN verify RPC: whether the PIN unlocked, else how long until a retry. */
@Serializable
data class SupabaseProfilePinVerifyResult(
    val unlocked: Boolean,
    @SerialName("retry_after_seconds") val retryAfterSeconds: Int = 0,
)
