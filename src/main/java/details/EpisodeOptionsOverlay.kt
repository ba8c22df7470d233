/*
 * Draws an episode's options as a dark rounded panel of clickable rows under the episode title. It
 * keeps no state, so whether the play row appears and which label the watched row shows follow
 * canPlay and isWatched on each recomposition.
 */
package details

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.Video

/**
 * The options of one episode (a long press on its card): play it where [canPlay], pick its stream by hand, and
 * mark it watched or unwatched. Each action closes the menu through the caller's callbacks; [onDismiss] closes
 * it without one.
 */
@Composable
fun EpisodeOptionsOverlay(
    episode: Video,
    isWatched: Boolean,
    expanded: Boolean,
    style: EpisodeOptionsOverlayStyle,
    showSeasonActions: Boolean,
    onDismiss: () -> Unit,
    onPlay: () -> Unit,
    onPlayManually: () -> Unit,
    canPlay: Boolean,
    onOpenDetails: () -> Unit,
    showDetailsAction: Boolean,
    isCurrent: Boolean,
    onWatchedChange: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier.background(Color(0xEE101010), RoundedCornerShape(12.dp)).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // An episode with no title falls back to the generic episodes_episode string.
        Text(text = episode.title ?: stringResource(R.string.episodes_episode), color = Color.White)
        // Without canPlay there is no play row, but manual play is still offered.
        if (canPlay) OptionRow(stringResource(R.string.episodes_play), onPlay)
        OptionRow(stringResource(R.string.episodes_play_manually), onPlayManually)
        // The watched row flips the current state: a watched episode shows "mark unwatched" and
        // calls onWatchedChange(false), while an unwatched one shows "mark watched" and passes
        // true.
        val mark = if (isWatched) R.string.episodes_mark_unwatched else R.string.episodes_mark_watched
        OptionRow(stringResource(mark)) { onWatchedChange(!isWatched) }
    }
}

@Composable
private fun OptionRow(text: String, onClick: () -> Unit) {
    // Each row is a clickable box on a translucent white fill that calls its callback directly and
    // closes nothing itself.
    Box(
        modifier = Modifier.background(Color(0x33FFFFFF), RoundedCornerShape(10.dp)).clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(text = text, color = Color.White)
    }
}
