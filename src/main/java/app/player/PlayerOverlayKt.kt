package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.focusable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/**
 * The player overlay's pieces that the screen's lowered lambdas call: the time line under the controls
 * (PlaybackInfoRow: the playing chapter's title, the seek bar, the position against the length) and its parts.
 */
object PlayerOverlayKt {
    /** A position or length as the player shows it (formatPlaybackTime). */
    @JvmStatic
    fun formatDuration(ms: Long): String = formatPlaybackTime(ms)

    /** The title of the chapter playing at [positionMs] (the last one to start at or before it); nothing without chapters. */
    @JvmStatic
    fun drawChapterTitle(chapters: List<*>, positionMs: Long, composer: g1.n_2, changed: Int) {
        val chapter = chapters.filterIsInstance<Chapter>().lastOrNull { it.timeMs <= positionMs }
        chapter?.title?.let { Text(text = it, color = Color.White.copy(alpha = 0.9f), fontSize = 16.sp) }
    }

    /**
     * The seek bar: the played part ([positionMs] of [durationMs]) over the buffered part ([bufferedMs]), with a
     * mark where each chapter starts; [focusRequester] moves the focus onto it.
     */
    @JvmStatic
    fun SeekBarSection(positionMs: Long, durationMs: Long, onSeek: (Long) -> Unit, onSeekEnd: () -> Unit,
        focusRequester: b2.a0?, upFocus: b2.a0?, downFocus: b2.a0?, onLeft: (() -> Unit)?, onRight: (() -> Unit)?,
        onCenter: (() -> Unit)?, bufferedMs: Long, chapters: List<*>, composer: g1.n_2, changed: Int, changed1: Int, defaults: Int) {
        fun fraction(ms: Long) = if (durationMs > 0L) (ms.toFloat() / durationMs.toFloat()).coerceIn(0f, 1f) else 0f
        Box(
            modifier = Modifier.fillMaxWidth().height(6.dp).background(Color.White.copy(alpha = 0.2f))
                .let { if (focusRequester != null) it.focusRequester(focusRequester as FocusRequester).focusable() else it },
        ) {
            Box(modifier = Modifier.fillMaxWidth(fraction(bufferedMs)).height(6.dp).background(Color.White.copy(alpha = 0.4f)))
            Box(modifier = Modifier.fillMaxWidth(fraction(positionMs)).height(6.dp).background(Color.White))
            chapters.filterIsInstance<Chapter>().forEach { chapter ->
                Box(modifier = Modifier.fillMaxWidth(fraction(chapter.timeMs)).height(6.dp)) {
                    Box(modifier = Modifier.align(Alignment.CenterEnd).width(2.dp).height(6.dp).background(Color.Black))
                }
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ScreenContentLambda(positionMs, durationMs, onSeek, onSeekEnd, focusRequester, upFocus, downFocus, onLeft, onRight,
                onCenter, bufferedMs, chapters, changed, changed1, defaults).invoke(c, 1)
        }
    }

    /** The time line under the controls: the playing chapter's title, the seek bar and "position / length". */
    @JvmStatic
    fun PlaybackInfoRow(positionMs: Long, durationMs: Long, bufferedMs: Long, chapters: List<*>, composer: g1.n_2, changed: Int) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            drawChapterTitle(chapters, positionMs, composer, 0)
            SeekBarSection(positionMs, durationMs, {}, {}, null, null, null, null, null, null, bufferedMs, chapters, composer, 0, 0, 1008)
            Text(text = formatDuration(positionMs) + " / " + formatDuration(durationMs), color = Color.White.copy(alpha = 0.9f), fontSize = 16.sp)
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ListContentLambda(chapters, positionMs, durationMs, changed, bufferedMs).invoke(c, 1)
        }
    }
}
