package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.MetaCastMember

/** Index the pause screen starts from; the activity component's key map touches it. */
@JvmField
val startIndex = 0

/** One of the pause screen's cast: the member's name over the character they play; pressing it calls [onClick]. */
fun PauseCastMemberButton(member: MetaCastMember, onClick: () -> Unit, composer: Composer, changed: Int) {
    Column(modifier = Modifier.clickable(onClick = onClick).padding(8.dp)) {
        Text(text = member.name, color = Color.White, fontSize = 16.sp)
        member.character?.let { Text(text = it, color = Color(0xFFBBBBBB), fontSize = 14.sp) }
    }
}

/**
 * The pause screen's status card: while [enabled], where playback stopped ([startTimeMs]) against the length
 * ([endTimeMs], where known) over a bar of how much has played, its text [scale] times the card's size. What the
 * two counts ([lineCount], [maxLines]) show no caller tells: they are not read.
 */
fun PauseStatusCard(enabled: Boolean, startTimeMs: Long, endTimeMs: Long, lineCount: Int, maxLines: Int, scale: Float,
    style: Modifier, composer: androidx.compose.runtime.Composer, changed: Int) {
    if (enabled) {
        Column(modifier = style.padding(8.dp)) {
            Text(text = formatPlaybackTime(startTimeMs) + (if (endTimeMs > 0L) " / " + formatPlaybackTime(endTimeMs) else ""),
                color = Color.White, fontSize = (18 * scale).sp)
            if (endTimeMs > 0L) {
                Box(modifier = Modifier.fillMaxWidth().height(4.dp).background(Color.White.copy(alpha = 0.3f))) {
                    Box(modifier = Modifier.fillMaxWidth((startTimeMs.toFloat() / endTimeMs).coerceIn(0f, 1f)).height(4.dp).background(Color.White))
                }
            }
        }
    }
    composer.endRestartGroup()?.updateScope { c, _ ->
        SubtitleStyleApplier(enabled, startTimeMs, endTimeMs, lineCount, maxLines, scale, style, changed).invoke(c, 1)
    }
}

/**
 * The pause screen's dialog surface: while [visible], a panel of [color] around [contentPadding] that shows [header]
 * over [content]; Back released on it calls [onDismiss]. What the other three flags ([flagA], [flagB], [flagC]) and
 * [defaults] select no caller shows: they are not read.
 */
@Suppress("UNUSED_PARAMETER")
fun PauseDialogSurface(visible: Boolean, onDismiss: () -> Unit, modifier: Modifier, flagA: Boolean, flagB: Boolean,
    flagC: Boolean, color: Long, contentPadding: PaddingValues, header: Function2<Any?, Any?, Any?>?, content: q1.t_2,
    composer: Composer, changed: Int, defaults: Int) {
    if (visible) {
        Box(modifier = modifier.background(Color(color.toULong())).padding(contentPadding)
            .onKeyEvent { event ->
                (event.type == KeyEventType.KeyUp && event.key == Key.Back).also { if (it) onDismiss() }
            }) {
            Column {
                header?.invoke(composer, 0)
                content.invoke(composer, 0)
            }
        }
    }
    composer.endRestartGroup()?.updateScope { c, _ ->
        ComposableWrapperLambda(visible, onDismiss, modifier, flagA, flagB, flagC, color, contentPadding, header, content,
            changed, defaults).invoke(c, 1)
    }
}
