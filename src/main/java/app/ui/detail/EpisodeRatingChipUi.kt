package app.ui.detail

import androidx.compose.ui.graphics.Color

/**
 * Data class, so chips compare by every field, colors included.
 */
data class EpisodeRatingChipUi(
    val id: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val ratingText: String,
    val chipColor: Color,
    val chipTextColor: Color,
) {
    /** The chip's text and colours under the names SeasonRatingsSection reads them by. */
    val valueText: String get() = ratingText
    val backgroundColor: Color get() = chipColor
    val textColor: Color get() = chipTextColor
}
