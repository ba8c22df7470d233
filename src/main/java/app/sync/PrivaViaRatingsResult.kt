package app.sync

import com.sysalin.tv.domain.model.PrivaViaRatings

/** The PrivaVia ratings found for the title [contentId]. */
data class PrivaViaRatingsResult(
    val contentId: String,
    val ratings: PrivaViaRatings,
)
