package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.LayoutTokenDefaults
import app.theme.RadiusDefaults
import app.theme.thumbHeight
import app.theme.thumbRadius
import app.theme.tickWidth
import app.theme.trackHeight
import app.theme.trackRadius

/**
 * Draws a horizontal track with five tick marks and a thumb placed along it.
 *
 * @property fraction Position of the thumb across the available width.
 * @property shimmerColor Color of the tick marks and the thumb.
 * @property animated Whether the tick marks are drawn with higher opacity.
 */
@Composable
fun BoxWithConstraintsScope.LoadingShimmerContent(
    fraction: Float,
    shimmerColor: Color,
    animated: Boolean,
) {
    // The thumb width sets both the thumb's size and how far it can travel.
    val thumbWidth = 22f
    // Subtracting the thumb width keeps the thumb inside the track at fraction 1. With maxWidth
    // 300dp and fraction 0.5, the offset is (300 − 22) × 0.5 = 139dp. A fraction outside 0 to 1
    // places the thumb beyond the track.
    val thumbOffset = (maxWidth - thumbWidth.dp) * fraction
    Box(
        Modifier
            .fillMaxWidth()
            .height(LayoutTokenDefaults.tokens.trackHeight)
            .clip(RoundedCornerShape(RadiusDefaults.radius.trackRadius))
            .align(Alignment.CenterStart)
            .background(Color.White.copy(alpha = 0.15f))
    )
    // SpaceBetween puts the first and last ticks at the track edges and spaces the other three
    // evenly between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (i in 0 until 5) {
            // The middle tick is drawn taller than the others
            val tickHeight = if (i == 2) 13 else 9
            Box(
                Modifier
                    .width(LayoutTokenDefaults.tokens.tickWidth)
                    .height(tickHeight.dp)
                    .background(shimmerColor.copy(alpha = if (animated) 0.52f else 0.22f))
            )
        }
    }
    // The thumb is drawn last, so it sits on top of the track and the tick marks.
    Box(
        Modifier
            .offset(x = thumbOffset)
            .align(Alignment.CenterStart)
            .width(thumbWidth.dp)
            .height(LayoutTokenDefaults.tokens.thumbHeight)
            .clip(RoundedCornerShape(RadiusDefaults.radius.thumbRadius))
            .background(shimmerColor.copy(alpha = 0.95f))
    )
}
