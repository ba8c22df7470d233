/*
 * Serializable record holding one profile's settings as an untyped JSON object.
 */
package com.sysalin.tv.data.remote.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Defaults let absent keys decode: profile 1, empty settings object, null timestamp.
 */
@Serializable
internal data class SupabaseProfileSettingsBlob(
    @SerialName("profile_id") val profileId: Int = 1,
    @SerialName("settings_json") val settingsJson: JsonObject = JsonObject(mutableMapOf()),
    @SerialName("updated_at") val updatedAt: String? = null
)
