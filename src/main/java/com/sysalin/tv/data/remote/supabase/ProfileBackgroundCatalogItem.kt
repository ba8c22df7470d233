package com.sysalin.tv.data.remote.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.io.File

/** One background of the server's profile background catalog; [imageFile] is its cached image, once loaded. */
@Serializable
data class ProfileBackgroundCatalogItem(
    val id: String,
    @SerialName("display_name") val displayName: String,
    @SerialName("image_url") val imageUrl: String,
    @Transient val imageFile: File? = null,
)
