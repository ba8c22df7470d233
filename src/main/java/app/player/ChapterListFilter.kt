package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.sysalin.tv.R

/**
 * The chapter list as the player shows it, from either source (the file's chapters read by
 * ChapterFetcher, or mpv's chapter list): chapters with a negative start are dropped, the rest
 * ordered by start, and of chapters sharing a start only the first is kept; and the panel that
 * lists them in the player (ChapterPanel over Content).
 */
abstract class ChapterListFilter {
    // The base of the ready-state actions (ColdStartPrime, PostFirstFrameResume), whose helpers
    // R8 merged here.
    companion object {
        @JvmStatic
        fun filter(chapters: List<Chapter>): List<Chapter> =
            chapters.filter { it.timeMs >= 0L }.sortedWith(SortComparator(0)).distinctBy { it.timeMs }
        fun filterChapters(chapters: List<Chapter>): List<Chapter> = filter(chapters)

        /**
         * The player's chapters panel: each chapter of the file as its card (ChapterCard: its number,
         * or the playing mark on the chapter that plays, its title or number, its start; the playing
         * one with how far it has played and what is left of it), played from its start when pressed
         * (OnSelectChapter).
         */
        @JvmStatic
        @Composable
        @Suppress("UNCHECKED_CAST")
        fun ChapterPanel(viewModel: PlayerViewModel2, modifier: Modifier) {
            val state by viewModel.getPlayerState().collectAsState()
            val player = viewModel.getExoPlayer()
            val focus = remember { FocusRequester() }
            Content(state.chapters.map { it as Chapter }, player.currentPosition, player.duration, focus,
                ActionHandler(viewModel, 3) as (Int) -> Unit, { viewModel.showChapters(false) }, modifier,
                currentComposer, 0)
        }

        /**
         * The chapter list: [chapters] as cards, the one playing at [positionMs] focused ([focusRequester]) and
         * marked, a pressed one handed to [onSelect] by its index; back closes the list ([onDismiss]).
         */
        @JvmStatic
        fun Content(chapters: List<*>, positionMs: Long, durationMs: Long, focusRequester: FocusRequester,
            onSelect: (Int) -> Unit, onDismiss: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) {
            val list = chapters.map { it as Chapter }
            BackHandler(onBack = onDismiss)
            // The playing chapter is the last one that starts at or before the position.
            val currentIndex = list.indexOfLast { it.timeMs <= positionMs }
            // Each row is the chapter list item (CueProgressItem), which works out the
            // chapter's end, played fraction and time left and draws it as its ChapterItem.
            val item = CueProgressItem(list, list, durationMs, currentIndex, positionMs, currentIndex, focusRequester, onSelect)
            LazyColumn(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(list.size) { index -> item.invoke(this, index, currentComposer, 0) }
            }
            LaunchedEffect(focusRequester) { if (currentIndex >= 0) focusRequester.requestFocus() }
            composer.endRestartGroup()?.updateScope { c, _ ->
                ListContent(chapters, positionMs, durationMs, focusRequester, onSelect, onDismiss, modifier, changed).invoke(c, 1)
            }
        }

        /**
         * One chapter of the list as its card ([ChapterCard], numbered [number], marked when [isCurrent], with the
         * played [progress] and [timeLeft] of the playing one), pressed through [onClick].
         */
        @JvmStatic
        fun ChapterItem(number: Int, chapter: Chapter, isCurrent: Boolean, progress: Float?, timeLeft: Long?,
            modifier: Modifier, onClick: () -> Unit, composer: Composer, changed: Int) {
            Column(modifier = modifier.background(Color(0x33FFFFFF), RoundedCornerShape(10.dp)).clickable(onClick = onClick)) {
                ChapterCard(progress, timeLeft, chapter, number, isCurrent)
            }
            composer.endRestartGroup()?.updateScope { c, _ ->
                ParamsLambda2(number, chapter, isCurrent, progress, timeLeft, modifier, onClick, changed).invoke(c, 1)
            }
        }

        /**
         * The next episode's panel: for an auto-picked stream ([state] AutoPlayConfig) the next episode with the source
         * found and the seconds left, or that a source is being looked for; for the "still watching?" prompt
         * (PlayerStatusIdle) the episode and its countdown. While [enabled] its three buttons play it now
         * ([onPlay]), list its sources ([onSources]) and dismiss it ([onDismiss]), each with its focus requester;
         * with [focus] the first takes the focus as it shows.
         */
        @JvmStatic
        @JvmName("NextEpisodePanel")
        internal fun NextEpisodePanel(state: NextEpisodeState, enabled: Boolean, focus: Boolean, playFocus: FocusRequester,
            sourcesFocus: FocusRequester, dismissFocus: FocusRequester, onPlay: () -> Unit, onSources: () -> Unit, onDismiss: () -> Unit,
            modifier: Modifier, composer: Composer, changed: Int) {
            val episode = state.episode
            Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text = stringResource(R.string.next_episode_label) + (episode?.title?.let { ": $it" } ?: ""), color = Color.White, fontSize = 20.sp)
                val status = when (state) {
                    is AutoPlayConfig -> if (state.searching && state.sourceName == null) null
                        else "${state.sourceName.orEmpty()} · ${state.countdownSec ?: 0}"
                    is PlayerStatusIdle -> state.countdownSeconds?.toString()
                }
                status?.let { Text(text = it, color = Color(0xFFDDDDDD), fontSize = 16.sp) }
                if (enabled) {
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        PanelButton(stringResource(R.string.cd_play), playFocus, onPlay)
                        PanelButton(stringResource(R.string.cd_sources), sourcesFocus, onSources)
                        PanelButton(stringResource(R.string.cancel), dismissFocus, onDismiss)
                    }
                    LaunchedEffect(focus) { if (focus) playFocus.requestFocus() }
                }
            }
            composer.endRestartGroup()?.updateScope { c, _ ->
                PanelLambda(state, enabled, focus, playFocus, sourcesFocus, dismissFocus, onPlay, onSources, onDismiss, modifier, changed).invoke(c, 1)
            }
        }

        /**
         * The subtitle style editor: its [icon] and [label] over a row for each style setting (font size, outline,
         * background, shadow, edge style), each with its focus requester; while [enabled] pressing a row hands its
         * setting's name to [onChange], and back closes the editor ([onDismiss]).
         */
        @JvmStatic
        fun SubtitleEditorPanel(icon: ImageVector, label: String, enabled: Boolean, fontSize: FocusRequester, outline: FocusRequester,
            background: FocusRequester, shadow: FocusRequester, edgeStyle: FocusRequester, onDismiss: () -> Unit,
            onChange: (Any?) -> Unit, composer: androidx.compose.runtime.Composer, changed: Int, flags: Int) {
            BackHandler(onBack = onDismiss)
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Icon(icon, contentDescription = null, tint = Color.White)
                    Text(text = label, color = Color.White, fontSize = 20.sp)
                }
                listOf("fontSize" to fontSize, "outline" to outline, "background" to background, "shadow" to shadow,
                    "edgeStyle" to edgeStyle).forEach { (setting, requester) ->
                    Box(modifier = Modifier.focusRequester(requester).background(Color(0x33FFFFFF), RoundedCornerShape(10.dp))
                        .clickable(enabled = enabled) { onChange(setting) }.padding(horizontal = 20.dp, vertical = 10.dp)) {
                        Text(text = setting, color = Color.White, fontSize = 16.sp)
                    }
                }
            }
            composer.endRestartGroup()?.updateScope { c, _ ->
                SubtitleEditorInvoker(icon, label, enabled, fontSize, outline, background, shadow, edgeStyle, onDismiss, onChange, changed, flags)
                    .invoke(c, 1)
            }
        }

        /** A button of the next episode's panel, focused through [focusRequester]. */
        @Composable
        private fun PanelButton(text: String, focusRequester: FocusRequester, onClick: () -> Unit) {
            Box(modifier = Modifier.focusRequester(focusRequester).background(Color(0x33FFFFFF), RoundedCornerShape(10.dp))
                .clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 10.dp)) {
                Text(text = text, color = Color.White, fontSize = 16.sp)
            }
        }
    }
}

/** The mark ChapterCard shows in place of the number of the chapter that plays. */
fun currentChapterIcon(): ImageVector = Icons.Filled.PlayArrow
