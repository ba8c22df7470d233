/*
 * Defines home-screen layout constants and turns catalog previews and continue-watching items into
 * row card data. Each mapper picks one image URL by trying up to three artwork fields in an order
 * set by layout flags, and builds a pipe-joined style key from the item's identity fields. A
 * private helper maps a focus key to a FocusRequester.
 */
@file:JvmName("HomeContentLayout")

package app.home

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.theme.AppSpacing
import com.sysalin.tv.domain.model.MetaPreview

// Distance from the viewport top at which focused rows are kept while scrolling
val RowPivotOffset = 85.dp

// Scroll distance over which the hero section collapses
val HeroCollapseDistance = 180.dp

// Inset of the home rows from the screen's left and right edges, in dp
@JvmField
val SidePaddingDp: Float = AppSpacing.screenHorizontal.value

/**
 * A null key gives null and "hero_carousel" gives the default. Otherwise an exact match wins, then
 * the part before the first underscore, so "popular_movies" falls back to the "popular" entry.
 */
private fun resolveRowStyle(
    defaultStyle: FocusRequester,
    rowStyles: Map<String, FocusRequester>,
    handleFocusSync: String?
): FocusRequester? {
    if (handleFocusSync == null) return null
    if (handleFocusSync == "hero_carousel") return defaultStyle
    rowStyles[handleFocusSync]?.let { return it }
    return rowStyles[handleFocusSync.substringBefore('_')]
}

fun MetaPreview.toPreviewCardData(
    prefersWideArtwork: Boolean,
    useLandscape: Boolean,
): CollectionRowCardData {
    // useLandscape outranks prefersWideArtwork. imageUrl stays null only if all three fields are
    // null.
    val imageUrl = when {
        useLandscape -> landscapePoster ?: background ?: poster
        prefersWideArtwork -> background ?: landscapePoster ?: poster
        else -> poster ?: landscapePoster ?: background
    }
    return CollectionRowCardData(
        imageUrl = imageUrl,
        imageStyleKey = "$id|$name|$apiType"
    )
}

private fun toWatchProgressCardData(
    item: ContinueWatchingItem,
    prefersWideArtwork: Boolean,
): CollectionRowCardData {
    return when (item) {
        is InProgressItem -> {
            // Wide cards for in-progress items try the episode thumbnail before the backdrop.
            val imageUrl = if (prefersWideArtwork) {
                item.episodeThumbnail ?: item.progress.backdrop ?: item.progress.poster
            } else {
                item.progress.poster ?: item.episodeThumbnail ?: item.progress.backdrop
            }
            CollectionRowCardData(
                imageUrl = imageUrl,
                imageStyleKey = "${item.progress.contentId}|${item.progress.name}|${item.progress.contentType}"
            )
        }
        is NextUpEntry -> {
            val imageUrl = if (prefersWideArtwork) {
                item.info.backdrop ?: item.info.thumbnail ?: item.info.poster
            } else {
                item.info.poster ?: item.info.thumbnail ?: item.info.backdrop
            }
            CollectionRowCardData(
                imageUrl = imageUrl,
                imageStyleKey = "${item.info.contentId}|${item.info.season}|${item.info.episode}|${item.info.contentType}"
            )
        }
    }
}
