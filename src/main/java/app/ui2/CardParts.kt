package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import app.theme.LocalAppColors

/**
 * A card that takes D-pad focus: [shape], its [containerColor] and the [border] it shows while
 * focused; a click runs [onClick].
 */
@Composable
fun FocusableCard(
    onClick: () -> Unit,
    shape: Shape,
    containerColor: Color,
    modifier: Modifier = Modifier,
    border: Border = Border.None,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = CardDefaults.shape(shape = shape),
        colors = CardDefaults.colors(containerColor = containerColor, focusedContainerColor = containerColor),
        border = CardDefaults.border(focusedBorder = border),
        content = content,
    )
}

/** One line of [text]; while [isFocused] it scrolls when it is too long, else it ends in an ellipsis. */
@Composable
fun MarqueeText(text: String, isFocused: Boolean, style: TextStyle, color: Color, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = if (isFocused) modifier.basicMarquee() else modifier,
        color = color,
        maxLines = 1,
        overflow = if (isFocused) TextOverflow.Clip else TextOverflow.Ellipsis,
        style = style,
    )
}

/** The corner mark of a poster-style card: a small block in the theme's accent colour. */
@Composable
fun CardCornerBadge(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .padding(6.dp)
            .clip(BadgeShape)
            .background(LocalAppColors.current.accent)
            .padding(horizontal = 6.dp, vertical = 3.dp),
    )
}
