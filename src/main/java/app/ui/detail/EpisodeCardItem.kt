/*
 * Renders one entry of the episode list from the video at index. It derives a season–episode key
 * and uses it to look up progress, runtime fraction and watched state in the maps passed in.
 * Lookups and callbacks are wrapped in remember, so recompositions reuse them until their keys
 * change. The selected id decides whether the card reserves space and whether it gets an
 * image-focus callback.
 */
package app.ui.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress

/**
 * Item content of the episode list: looks up the episode's progress,
 * runtime fraction, watched flag and focus requester, builds its
 * callbacks and draws the episode card.
 */
@Composable
fun EpisodeCardItem(
    index: Int,
    videos: List<Video>,
    progressByKey: Map<Pair<Int, Int>, WatchProgress>,
    fractionByKey: Map<Pair<Int, Int>, Double>,
    watchedKeys: Set<Pair<Int, Int>>,
    onClick: (Video) -> Unit,
    selectedId: String?,
    onSelected: () -> Unit,
    isFirst: Boolean,
    isLast: Boolean,
    layout: EpisodeCardMetrics,
    sideA: FocusRequester,
    sideB: FocusRequester,
    stateMap: Map<String, FocusRequester>,
    focusState: MutableState<Video?>,
    onFocus: (Video) -> Unit,
) {
    val video = videos[index]
    val season = video.season
    val episode = video.episode
    // The key is null when either season or episode is missing; progress and fraction then stay
    // null and the card counts as not watched.
    val key = remember(season, episode) { if (season != null && episode != null) season to episode else null }
    val progress = remember(key, progressByKey) { key?.let { progressByKey[it] } }
    val fraction = remember(key, fractionByKey) { key?.let { fractionByKey[it] } }
    val isWatched = remember(key, watchedKeys) { key != null && key in watchedKeys }
    val videoId = video.id
    // Remembered only per video id, so a later change to stateMap is not read again for the same
    // id; an existing requester for the id is used when present.
    val onClickLambda = remember(videoId) {
        stateMap[videoId] ?: kotlinx.coroutines.channels.a_2.e(videoId, stateMap)
    }
    val isSelected = (selectedId == videoId)
    // Rebuilt when video or onClick changes, so a click always passes the current Video.
    val onClickVideo: () -> Unit = remember(video, onClick) { { onClick(video) } }
    // Keyed on video, like onClickVideo, so a new Video with the same id is captured.
    val onSelectedLambda: () -> Unit = remember(video) { { focusState.value = video } }
    val onFocusLambda: () -> Unit = remember(video) { { onFocus(video) } }
    // Only the selected card receives onSelected here; every other card gets null.
    val onHoverLambda: (() -> Unit)? = remember(isSelected, onSelected) { if (isSelected) onSelected else null }
    // Space is reserved when nothing is selected (a null or blank id) or when this card is the
    // selected one.
    DetailScreenUtils.EpisodeCard(
        video = video,
        progress = progress,
        runtimePercent = fraction,
        isWatched = isWatched,
        isFirst = isFirst,
        isLast = isLast,
        layout = layout,
        onClick = onClickVideo,
        focused = onSelectedLambda,
        sideA = sideA,
        sideB = sideB,
        anchor = onClickLambda,
        reserveSpaceWhenNotSelected = (selectedId == null || selectedId.isBlank() || isSelected),
        onFocused = onFocusLambda,
        onFocusedWithImage = onHoverLambda,
    )
}
