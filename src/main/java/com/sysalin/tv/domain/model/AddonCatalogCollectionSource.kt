package com.sysalin.tv.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A catalog of an installed addon ([type] is the addon's content type), optionally one genre of it. */
@Serializable
@SerialName("addon")
data class AddonCatalogCollectionSource(
    val addonId: String,
    val type: String,
    val catalogId: String,
    val genre: String? = null,
) : CollectionSource
