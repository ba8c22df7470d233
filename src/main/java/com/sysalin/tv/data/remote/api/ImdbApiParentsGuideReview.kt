package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One parents-guide note of a category. */
data class ImdbApiParentsGuideReview(
    @Json(name = "text") val text: String? = null,
    @Json(name = "isSpoiler") val isSpoiler: Boolean? = null
)
