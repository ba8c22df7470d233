/*
 * Decoded copy result: source and target profile ids plus two status strings.
 */
package com.sysalin.tv.data.remote.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown keys are ignored; with no defaults, all four fields must be present.
 */
@JsonIgnoreUnknownKeys
@Serializable
internal data class SupabaseProfileSetupCopyResult(
    @SerialName("source_profile_id") val sourceProfileId: Int,
    @SerialName("target_profile_id") val targetProfileId: Int,
    @SerialName("tv_status") val tvStatus: String,
    @SerialName("provider_credentials_status") val providerCredentialsStatus: String
)
