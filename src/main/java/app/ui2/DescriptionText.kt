package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/**
 * A title's description in the detail hero (HeroSectionContent), written from that caller: the text, four lines at
 * most; a press runs [onDescriptionClick] and gaining the focus [onNavigate]. The hero hands it its play button's
 * requester too, which stays with that button; no caller shows which links [onLinkClick] hears, so it stays unread.
 */
@Composable
fun DescriptionText(
    text: String,
    onDescriptionClick: () -> Unit,
    modifier: Modifier,
    focusRequester: FocusRequester,
    onNavigate: () -> Unit,
    onLinkClick: (String) -> Unit,
) {
    Text(
        text = text,
        modifier = modifier.onFocusChanged { if (it.isFocused) onNavigate() }.clickable(onClick = onDescriptionClick),
        color = Color(0xFFDDDDDD),
        fontSize = 16.sp,
        maxLines = 4,
    )
}
