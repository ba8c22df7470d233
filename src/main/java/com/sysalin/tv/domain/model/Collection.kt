package com.sysalin.tv.domain.model

/** A user collection shown on home as a row of its folders; [id] keys its row ("collection_<id>"). */
data class Collection(val id: String, val title: String)
