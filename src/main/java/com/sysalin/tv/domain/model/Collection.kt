package com.sysalin.tv.domain.model

import kotlinx.serialization.Serializable

/** A user collection shown on home as a row of its folders; [id] keys its row ("collection_<id>"). */
@Serializable
data class Collection(
    val id: String,
    val title: String,
    val backdropImageUrl: String? = null,
    val pinToTop: Boolean = false,
    val focusGlowEnabled: Boolean = true,
    val viewMode: FolderViewMode = FolderViewMode.TABBED_GRID,
    val showAllTab: Boolean = true,
    val folders: List<CollectionFolder> = emptyList(),
)
