package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json

/** Body of an addon's /catalog/{type}/{id}[/{extra}].json; null entries are skipped by the reader. */
data class CatalogResponseDto(
    @Json(name = "metas") val metas: List<MetaDto?> = emptyList()
)
