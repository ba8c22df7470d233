package com.sysalin.tv.domain.model

/** A link an addon gives with a title (genre, cast, external page...), by category. */
data class MetaLink(
    val name: String?,
    val category: String?,
    val url: String,
)
