package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil3.compose.AsyncImagePainter

/**
 * The player controls' pieces as PlayerControlsContent calls them: a control button and the footer at the end of the
 * controls row.
 */
object PlayerControls {
    /**
     * A control button: [description] is its word (icons are not drawn here), [tint] its colour where it is not 0;
     * a press runs [onInteraction] then [onClick], and focus on it runs [onFocused]. [focusRequester], where given,
     * is attached to it; the shared [rowFocus] belongs to the row and is not attached per button.
     */
    @Composable
    fun ControlButton(
        icon: j2.e_2, painter: AsyncImagePainter?, description: String, onClick: Function0<Unit>, focusRequester: FocusRequester?,
        rowFocus: FocusRequester, selected: Boolean, onFocused: Function0<Unit>, onInteraction: Function0<Unit>, tint: Long,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        val base = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
        Box(
            modifier = base
                .onFocusChanged { if (it.isFocused) onFocused() }
                .background(Color(if (selected) 0x66FFFFFF else 0x33FFFFFF), RoundedCornerShape(10.dp))
                .clickable { onInteraction(); onClick() }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = description, color = if (tint != 0L) Color(tint.toULong()) else Color.White, fontSize = 16.sp)
        }
    }

    /** The footer at the end of the controls row: where playback stands against the video's length. */
    @Composable
    fun ControlsFooter(actions: PlayerViewModel2, composer: Composer, changed: Int) {
        val player = actions.getExoPlayer()
        val duration = player.duration.takeIf { it > 0 }
        Text(
            text = formatPlaybackTime(player.currentPosition) + (duration?.let { " / " + formatPlaybackTime(it) } ?: ""),
            color = Color(0xFFDDDDDD), fontSize = 16.sp,
        )
    }
}
