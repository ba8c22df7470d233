package app.ui2

import androidx.compose.foundation.basicMarquee
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import app.util.layoutDirectionOf

val defaultSize = 45.dp

@Composable
fun renderText(
    text: String,
    isEnabled: Boolean,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: Color,
) {
    val layoutDirection = LocalLayoutDirection.current
    // The direction comes from the text itself and is recomputed only when the text changes.
    val textDirection = remember(text) { layoutDirectionOf(text) }
    val contentModifier = if (isEnabled) {
        // Only enabled text scrolls. It scrolls three times at defaultSize per second, which is
        // 45.dp per second.
        modifier.basicMarquee(iterations = 3, velocity = defaultSize)
    } else {
        modifier
    }
    // Enabled text stays on one line so the marquee has overflow to scroll. Disabled text wraps to
    // two lines instead.
    val maxLines = if (isEnabled) 1 else 2
    val content: @Composable () -> Unit = {
        Text(
            text = text,
            modifier = contentModifier,
            color = color,
            maxLines = maxLines,
            style = style,
        )
    }
    // Text whose direction differs from the surrounding layout is laid out in its own direction
    if (textDirection != layoutDirection) {
        CompositionLocalProvider(LocalLayoutDirection provides textDirection) { content() }
    } else {
        content()
    }
}
