/*
 * Draws one chapter row for a player chapter list. The row has a leading slot with either a
 * highlight icon or the chapter number, then the title (or a numbered fallback), then the
 * chapter's formatted time. A second row with a progress track and a remaining-time label appears
 * only when both ratio and remaining are given. isCurrent decides both the leading slot and the
 * title's accent colour, so the current chapter is marked twice. Everything comes from the
 * arguments and the theme's composition locals, and nothing is remembered between compositions.
 */
package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.sysalin.tv.R
import app.player.Chapter
import app.theme.LocalAppColors
// The text colours, the duration format and the formatted string are the app theme's, ClientBuilder's
// formatPlaybackTime and Compose's stringResource under the names this file gives them.
import app.theme.LocalAppColors as LocalTextColors
import app.player.formatPlaybackTime as formatDuration
import androidx.compose.ui.res.stringResource as stringResourceWithArgs

/**
 * The ColumnScope receiver means the card can only be called from inside a Column; weight(1f)
 * below resolves against the inner Row.
 */
@Composable
fun ColumnScope.ChapterCard(
    ratio: Float?,
    remaining: Long?,
    chapter: Chapter,
    chapterIndex: Int,
    isCurrent: Boolean,
) {
    Column(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed 28.dp slot gives the icon and the number the same width, so titles line up
            // in every row whether or not the row is current.
            Box(
                modifier = Modifier.width(28.dp),
                contentAlignment = Alignment.Center,
            ) {
                if (isCurrent) {
                    // The icon carries the cd_current string as its content description, so
                    // accessibility services announce the current chapter instead of reading a
                    // number.
                    Icon(
                        imageVector = currentChapterIcon(),
                        contentDescription = stringResource(R.string.cd_current),
                        modifier = Modifier.size(20.dp),
                        tint = LocalAppColors.current.accent,
                    )
                } else {
                    Text(
                        text = chapterIndex.toString(),
                        color = LocalTextColors.current.textTertiary,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
            // A chapter with a null title falls back to the player_chapter_number string formatted
            // with chapterIndex. weight(1f) gives the title all leftover width on one ellipsized
            // line, so a long title never pushes the time off the row.
            Text(
                text = chapter.title
                    ?: stringResourceWithArgs(R.string.player_chapter_number, chapterIndex),
                modifier = Modifier.weight(1f),
                color = if (isCurrent) LocalAppColors.current.accent else LocalAppColors.current.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            // Shows chapter.timeMs through the duration formatter exactly as stored; no length or
            // offset is computed here.
            Text(
                text = formatDuration(chapter.timeMs),
                color = LocalTextColors.current.textSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // Both values must be non-null; a card given only one of them shows no progress row at
        // all.
        if (ratio != null && remaining != null) {
            Spacer(Modifier.height(8.dp))
            // The 40.dp start padding equals the 28.dp leading slot plus the 12.dp row spacing
            // above, so the track starts right under the title text.
            Row(
                modifier = Modifier.padding(start = 40.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Progress track with the played part of the chapter filled in
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Color.White.copy(alpha = 0.2f), RectangleShape),
                ) {
                    // ratio is the filled fraction of the track's width: 0.25 fills a quarter of
                    // it. The parent's rounded clip also trims the fill's ends.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(ratio)
                            .background(LocalAppColors.current.accent, RectangleShape),
                    )
                }
                // remaining goes through the same formatter as the chapter time before it is
                // placed into the player_chapter_remaining string.
                Text(
                    text = stringResourceWithArgs(R.string.player_chapter_remaining, formatDuration(remaining)),
                    color = LocalTextColors.current.textTertiary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
