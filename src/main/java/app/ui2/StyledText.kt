/*
 * Shows text in a viewport two lines high. On TV, after a wait, it scrolls the text up to reveal
 * the lines that overflow. The text's measured height, taken from its layout, sets how far it can
 * scroll, and a launched effect reads that height and animates a vertical translation. renderText
 * shows one line with a three-pass marquee when enabled, or up to two lines otherwise, using the
 * text's own layout direction.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.tv.material3.Text
import app.util.layoutDirectionOf
import kotlinx.coroutines.delay

@Composable
fun StyledText(
    text: String,
    isTv: Boolean,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: Color,
    fontSize: Long,
) {
    val density = LocalDensity.current
    // Visible area is two lines high; without a line height the font size times 1.35 is used.
    val viewportHeight = remember(style, density) {
        // For example, fontSize 16 sp with no line height gives 21.6 sp per line, converted to dp
        // and doubled.
        val lineHeight = if (style.lineHeight.isUnspecified) style.fontSize * 1.35f else style.lineHeight
        with(density) { lineHeight.toDp() } * 2
    }
    val viewportPx = with(density) { viewportHeight.roundToPx() }
    // The height and the offset are recreated for each new text, so a new text starts unmeasured
    // and at the top.
    val contentHeight = remember(text) { mutableIntStateOf(0) }
    val scrollOffset = remember(text) { Animatable(0f) }
    // For example, content 100 px in a 60 px viewport can scroll 40 px; content shorter than the
    // viewport gives 0. Updated state lets the running effect read the latest measured height
    // without restarting.
    val maxScroll = rememberUpdatedState((contentHeight.intValue - viewportPx).coerceAtLeast(0))

    // Restarts when isTv or the text changes. It always returns to the top first.
    LaunchedEffect(isTv, text) {
        scrollOffset.snapTo(0f)
        if (!isTv) return@LaunchedEffect
        // Waits fontSize milliseconds. The scroll distance is read only after this wait, so it
        // reflects the height measured by then.
        delay(fontSize)
        val distance = maxScroll.value
        if (distance > 0) {
            // Does nothing when the text fits within the viewport.
            scrollOffset.animateTo(distance.toFloat())
        }
    }

    // Clipping hides the parts of the text that lie outside the two-line viewport.
    Box(modifier = modifier.height(viewportHeight).clipToBounds()) {
        Text(
            text = text,
            modifier = Modifier
                .wrapContentHeight(align = Alignment.Top, unbounded = true)
                .graphicsLayer { translationY = -scrollOffset.value },
            color = color,
            onTextLayout = { contentHeight.intValue = it.size.height },
            style = style,
        )
    }
}

/**
 * [StyledText] in the lowered form its restart block ([StyledTextRestart]) calls: the colour packed in a
 * Long.
 */
fun StyledText(text: String, isTv: Boolean, style: TextStyle, modifier: Modifier, color: Long, fontSize: Long, composer: Composer, changed: Int) {
    // Unpacks the Long colour and calls the composable version.
    StyledText(text, isTv, style, modifier, Color(color.toULong()), fontSize)
    // Closes the restart group and, if a scope is returned, recomposes later through the restart
    // block with the same arguments.
    composer.endRestartGroup()?.updateScope { c, _ -> StyledTextRestart(text, isTv, style, modifier, color, fontSize, changed).invoke(c, 1) }
}

val spacingSmall = 9f
val spacingLarge = 45f

/**
 * Used as the marquee velocity, which basicMarquee reads as dp per second.
 */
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
    // The text's direction is computed once for each text.
    val textDirection = remember(text) { layoutDirectionOf(text) }
    val contentModifier = if (isEnabled) {
        // When enabled, the text scrolls as a marquee for three iterations on a single line.
        modifier.basicMarquee(iterations = 3, velocity = defaultSize)
    } else {
        modifier
    }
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
        // Text whose direction differs from the layout direction is laid out with its own
        // direction, so that its scrolling and alignment follow the text.
        CompositionLocalProvider(LocalLayoutDirection provides textDirection) { content() }
    } else {
        content()
    }
}
