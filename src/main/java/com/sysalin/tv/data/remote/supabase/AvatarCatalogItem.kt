package com.sysalin.tv.data.remote.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One avatar of the server's avatar catalog; [bgColor] is the "#RRGGBB" colour shown behind it. */
@Serializable
data class AvatarCatalogItem(
    val id: String,
    @SerialName("display_name") val displayName: String,
    @SerialName("image_url") val imageUrl: String,
    @SerialName("bg_color") val bgColor: String? = null,
)
