package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json

/** Body of an addon's manifest.json (the fields the app reads). */
data class AddonManifestDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "version") val version: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "logo") val logo: String? = null,
    @Json(name = "types") val types: List<String>? = null,
    @Json(name = "idPrefixes") val idPrefixes: List<String>? = null
)
