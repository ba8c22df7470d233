package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.sysalin.tv.R

/**
 * The chapter list as the player shows it, from either source (the file's chapters read by
 * ChapterFetcher, or mpv's chapter list): chapters with a negative start are dropped, the rest
 * ordered by start, and of chapters sharing a start only the first is kept; and the panel that
 * lists them in the player.
 */
abstract class ChapterListFilter {
    // The base of the ready-state actions (ColdStartPrime, PostFirstFrameResume), whose helpers
    // R8 merged here.
    companion object {
        @JvmStatic
        fun filter(chapters: List<Chapter>): List<Chapter> =
            chapters.filter { it.timeMs >= 0L }.sortedBy { it.timeMs }.distinctBy { it.timeMs }

        /**
         * The player's chapters panel: each chapter of the file, by its title or its number, plays
         * from its start when pressed (OnSelectChapter).
         */
        @JvmStatic
        @Composable
        fun ChapterPanel(viewModel: PlayerViewModel2, modifier: Modifier) {
            val state by viewModel.getPlayerState().collectAsState()
            Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                state.chapters.forEachIndexed { index, chapter ->
                    chapter as Chapter
                    Box(
                        modifier = Modifier
                            .background(Color(0x33FFFFFF), RoundedCornerShape(10.dp))
                            .clickable { viewModel.onEvent(OnSelectChapter(index)) }
                            .padding(horizontal = 20.dp, vertical = 10.dp),
                    ) {
                        Text(text = chapter.title ?: stringResource(R.string.player_chapter_number, index + 1), color = Color.White, fontSize = 16.sp)
                    }
                }
            }
        }
    }
}
