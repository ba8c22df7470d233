package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import app.theme.AppSpacing

/*
 * Loading placeholders that app.ui2.ShimmerItemContent lays out while a page loads: plain shapes filled
 * with the shimmer brush it is handed.
 */

/** The title block and two text lines of a details page. */
@Composable
fun ShimmerDetailsLayout(brush: Brush) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
        Box(Modifier.width(240.dp).height(AppSpacing.xxl).background(brush, RoundedCornerShape(AppSpacing.xs)))
        Box(Modifier.fillMaxWidth(0.6f).height(AppSpacing.textLineHeight).background(brush, RoundedCornerShape(AppSpacing.xs)))
        Box(Modifier.fillMaxWidth(0.4f).height(AppSpacing.textLineHeight).background(brush, RoundedCornerShape(AppSpacing.xs)))
    }
}

/** A thin full-width line between sections. */
@Composable
fun ShimmerDivider(brush: Brush) {
    Box(Modifier.fillMaxWidth().height(1.dp).background(brush))
}

/** One wide card. */
@Composable
fun ShimmerCard(brush: Brush) {
    Box(Modifier.fillMaxWidth().height(180.dp).background(brush, RoundedCornerShape(AppSpacing.md)))
}

/** A row of cards height dp tall, with a 16:9 width. */
@Composable
fun ShimmerRow(height: Int, brush: Brush) {
    Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.md)) {
        repeat(5) {
            Box(Modifier.width((height * 16 / 9).dp).height(height.dp).background(brush, RoundedCornerShape(AppSpacing.md)))
        }
    }
}
