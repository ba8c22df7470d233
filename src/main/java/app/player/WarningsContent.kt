/*
 * Draws warning lines, each a bold title, a separator and a message, next to a thin gradient
 * accent bar. WarningsList keeps three kinds of Animatable in remember slots, for the block's
 * fade, the bar's growth and each line's fade, and passes them to AnimateWarningsEffect;
 * recomposition reads their current values to fade and size the content.
 */
package app.player

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LayoutTokenDefaults
import app.theme.LocalThemePalette
import app.util.toPaletteBrush
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

object WarningsContent {

    @Composable
    fun WarningsList(warnings: List<WarningItem>, animate: Boolean, onAnimationComplete: () -> Unit, modifier: Modifier) {
        if (warnings.isEmpty()) return

        val size = warnings.size
        // Height of the full column: fixed-height rows separated by itemGap, so three warnings
        // give 2 × itemGap + 54.dp; the bar grows toward this.
        val targetTotal = (size - 1) * itemGap + size * alpha

        val brush = LocalThemePalette.current.toPaletteBrush()

        val fraction = remember { Animatable(0f) }
        val heightFraction = remember { Animatable(0f) }
        // Keyed on size, so a different count gets fresh per-line fractions starting at 0.
        val itemFractions = remember(size) { List(size) { Animatable(0f) } }
        val animationDone = remember { mutableStateOf(false) }

        // Restarts only when animate changes; a new list with the same flag does not relaunch it.
        LaunchedEffect(animate) {
            AnimateWarningsEffect(animate, fraction, heightFraction, size, itemFractions, onAnimationComplete, animationDone)
        }

        val visible = fraction.value
        // Until the block's fade rises above zero nothing is laid out, so it takes no space.
        if (visible <= 0f) return

        val dpModifier = modifier.alpha(visible)

        Row(
            modifier = dpModifier
                .padding(start = LayoutTokenDefaults.tokens.xxl.dp, top = LayoutTokenDefaults.tokens.xl.dp),
        ) {
            // Accent bar whose height follows the list's total height
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .height(heightFraction.value * targetTotal)
                    .clip(RoundedCornerShape(LayoutTokenDefaults.tokens.cornerRadius.dp))
                    .background(brush),
            )

            // Its spacing equals itemGap, matching the gaps counted in targetTotal.
            Column(
                modifier = Modifier.padding(start = 10.dp),
                verticalArrangement = Arrangement.spacedBy(itemGap),
            ) {
                warnings.forEachIndexed { index, item ->
                    val itemAlpha = itemFractions.getOrNull(index)?.value ?: 0f
                    // A line without a matching Animatable draws fully transparent; each row is
                    // held to the height targetTotal assumes.
                    Row(
                        modifier = Modifier
                            .height(alpha)
                            .alpha(itemAlpha),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = item.title,
                            color = Color.White.copy(alpha = 0.85f),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            text = " · ",
                            color = Color.White.copy(alpha = 0.4f),
                            fontSize = 11.sp,
                        )
                        Text(
                            text = item.message,
                            color = Color.White.copy(alpha = 0.5f),
                            fontSize = 11.sp,
                        )
                    }
                }
            }
        }
    }

    /**
     * Gap between lines; changing it moves both the column and the bar's target height.
     */
    val itemGap = LayoutTokenDefaults.tokens.xxs.dp

    /**
     * Height of each warning line, used by the rows and by targetTotal.
     */
    val alpha = 18.dp
}
