package app.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress

/**
 * One episode of the detail page's episode row, sized by [layout]: its season and episode badge
 * with its title, its overview (at most the layout's description lines, kept to the selected card
 * unless [reserveSpaceWhenNotSelected]), a bar of how far it was watched ([progress], else
 * [runtimePercent]) and a mark when [isWatched]. A press runs [onClick], a long press [focused]
 * (the item content makes the episode the page's chosen one); it is focused through [anchor], and
 * the first and last cards hand the focus out to [sideA] and [sideB]. Gaining the focus runs
 * [onFocused], then [onFocusedWithImage] where given.
 */
@Composable
fun EpisodeCard(
    video: Video,
    progress: WatchProgress?,
    runtimePercent: Double?,
    isWatched: Boolean,
    isFirst: Boolean,
    isLast: Boolean,
    layout: EpisodeCardMetrics,
    onClick: () -> Unit,
    focused: () -> Unit,
    sideA: FocusRequester,
    sideB: FocusRequester,
    anchor: FocusRequester,
    reserveSpaceWhenNotSelected: Boolean,
    onFocused: () -> Unit,
    onFocusedWithImage: (() -> Unit)?,
) {
    val label = stringResource(R.string.season_episode_format, video.season ?: 0, video.episode ?: 0)
    val fraction = progress?.takeIf { !isWatched }?.let { it.progressPercentage / 100f } ?: runtimePercent?.toFloat()
    Card(
        onClick = onClick,
        onLongClick = focused,
        modifier = Modifier
            .width(layout.cardWidth.dp)
            .padding(horizontal = layout.rowHorizontalPadding.dp, vertical = layout.rowVerticalPadding.dp)
            .focusRequester(anchor)
            .focusProperties {
                if (isFirst) left = sideA
                if (isLast) right = sideB
            }
            .onFocusChanged {
                if (it.isFocused) {
                    onFocused()
                    onFocusedWithImage?.invoke()
                }
            },
    ) {
        Column(modifier = Modifier.padding(layout.contentPadding.dp), verticalArrangement = Arrangement.spacedBy(layout.itemSpacing.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(layout.itemSpacing.dp)) {
                Text(text = listOfNotNull(label, video.title).joinToString("  "), color = Color.White, fontSize = 16.sp)
                if (isWatched) {
                    Box(
                        modifier = Modifier.size(layout.statusBadgeSize.dp).background(Color(0xFF2E7D32), RoundedCornerShape(layout.episodeBadgeCornerRadius.dp)),
                        contentAlignment = Alignment.Center,
                    ) { Text(text = "✓", color = Color.White, fontSize = 12.sp) }
                }
            }
            if (reserveSpaceWhenNotSelected) {
                video.overview?.let { Text(text = it, color = Color(0xFFB0B0B0), fontSize = 14.sp, maxLines = layout.descriptionMaxLines) }
            }
            if (fraction != null && fraction > 0f) {
                Box(modifier = Modifier.fillMaxWidth().height(layout.progressBarHeight.dp).background(Color(0x33FFFFFF))) {
                    Box(modifier = Modifier.fillMaxWidth(fraction.coerceIn(0f, 1f)).height(layout.progressBarHeight.dp).background(Color(0xFFE50914)))
                }
            }
        }
    }
}

/** [EpisodeCard] in its lowered form (composer and changed flags last), as [ContinueWatchingLambda] calls it. */
fun EpisodeCard(
    video: Video, progress: WatchProgress?, runtimePercent: Double?, isWatched: Boolean, isFirst: Boolean, isLast: Boolean,
    layout: EpisodeCardMetrics, onClick: () -> Unit, focused: () -> Unit, sideA: FocusRequester, sideB: FocusRequester, anchor: FocusRequester,
    reserveSpaceWhenNotSelected: Boolean, onFocused: () -> Unit, onFocusedWithImage: (() -> Unit)?, composer: Composer, changed: Int,
) {
    EpisodeCard(video, progress, runtimePercent, isWatched, isFirst, isLast, layout, onClick, focused, sideA, sideB, anchor, reserveSpaceWhenNotSelected, onFocused, onFocusedWithImage)
    composer.endRestartGroup()?.updateScope { c, _ ->
        ContinueWatchingLambda(video, progress, runtimePercent, isWatched, isFirst, isLast, layout, onClick, focused, sideA, sideB, anchor,
            reserveSpaceWhenNotSelected, onFocused, onFocusedWithImage, changed).invoke(c, 1)
    }
}
