package app.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import com.sysalin.tv.domain.model.Meta

/**
 * The pieces [HeroSectionContent] (the hero block) draws, written from that one caller: its play
 * button, its other action buttons, the trailer button and the title header.
 */

/**
 * The hero's play button: [playText] (none while it is null), off unless [isEnabled]; a press plays ([onPlay]), a long
 * press runs [onInfo], and gaining the focus runs [move]. No caller shows what [playNextFocusUp] changes, so it stays
 * unread.
 */
@Composable
internal fun HeroActions(
    playText: String?,
    isEnabled: Boolean,
    onPlay: () -> Unit,
    onInfo: () -> Unit,
    playFocusRequester: FocusRequester,
    playNextFocusUp: Int,
    move: () -> Any?,
) {
    Button(
        onClick = onPlay,
        modifier = Modifier.focusRequester(playFocusRequester).onFocusChanged { if (it.isFocused) move() },
        onLongClick = onInfo,
        enabled = isEnabled,
    ) {
        ButtonTextLambda(playText ?: "", 0).invoke(this, currentComposer, 0)
    }
}

/**
 * One of the hero's action buttons: its [icon] or [painter] before its [text] (the hero button text,
 * [ButtonTextLambda]); a press runs [onClick], a long press [onLongClick], gaining the focus [onNavigate]. While
 * [selected] and [highlightSelected] it takes [selectedContainerColor] behind [selectedContentColor]'s icon.
 */
@Composable
internal fun HeroActionButton(
    text: String,
    onClick: () -> Any?,
    onNavigate: () -> Unit,
    icon: ImageVector? = null,
    painter: AsyncImagePainter? = null,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    selected: Boolean = false,
    highlightSelected: Boolean = false,
    selectedContainerColor: Color = Color.Unspecified,
    selectedContentColor: Color = Color.Unspecified,
    focusRequester: FocusRequester? = null,
) {
    val highlighted = selected && highlightSelected
    val base = if (highlighted) Modifier.background(selectedContainerColor, RoundedCornerShape(10.dp)) else Modifier
    Button(
        onClick = { onClick() },
        modifier = (if (focusRequester != null) base.focusRequester(focusRequester) else base)
            .onFocusChanged { if (it.isFocused) onNavigate() },
        onLongClick = onLongClick,
        enabled = enabled,
    ) {
        if (icon != null) Icon(icon, null, tint = if (highlighted) selectedContentColor else Color.Unspecified)
        else if (painter != null) Icon(painter, null)
        ButtonTextLambda(text, 0).invoke(this, currentComposer, 0)
    }
}

/** The hero's trailer button: [HeroActionButton] with the trailer's thumbnail ([trailerPainter]). */
@Composable
internal fun HeroTrailerButton(
    trailerPainter: AsyncImagePainter?,
    text: String,
    onClick: () -> Unit,
    onNavigate: () -> Unit,
    selected: Boolean,
) = HeroActionButton(text = text, onClick = onClick, onNavigate = onNavigate, painter = trailerPainter, selected = selected)

/**
 * The title's header: its logo (at [logoWidth] where given) over its name, or the name alone where the title has no
 * logo. No caller shows what [isTablet] and [isCompact] change, so they stay unread.
 */
@Composable
internal fun MetaHeader(meta: Meta, isTablet: Boolean, isCompact: Boolean, logoWidth: Float?) {
    Column {
        meta.logo?.let { logo ->
            AsyncImage(model = logo, contentDescription = meta.name, modifier = if (logoWidth != null) Modifier.width(logoWidth.dp) else Modifier)
        }
        Text(text = meta.name, color = Color.White, fontSize = 34.sp)
    }
}
