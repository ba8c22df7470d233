/*
 * Shows a fading overlay with a display mode's refresh rate and resolution, each as a "label -
 * value" row, next to a thin accent bar that grows to the rows' height. The composable formats the
 * two rows and keeps Animatables for the container alpha, the bar progress and each row's alpha.
 * It hands them to runDisplayModeInfoAnimation whenever the visibility or the mode changes. Each
 * frame then reads those values to set transparency and bar height, and nothing is drawn while the
 * container alpha is zero.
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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.sysalin.tv.R
import app.theme.LocalAppColors
import app.theme.ThemeTokens
import app.util2.wrapLtr
import kotlin.math.abs
import kotlin.math.roundToInt

// Named apart from SubtitleComponents.kt's rowHeight of this package, which Kotlin would take for the same declaration.
private val infoRowHeight: Dp = 18.dp
/**
 * Gap between the info rows; it is also used to work out the bar's full height, so both stay in
 * step.
 */
val rowSpacing: Dp = ThemeTokens.spacing.verticalSpacing

@Composable
fun displayModeInfo(
    displayMode: DisplayModeInfo?,
    visible: Boolean,
    onAnimationComplete: () -> Unit,
    modifier: Modifier
) {
    // With no mode there is nothing to show, so nothing is remembered or animated.
    if (displayMode == null) return

    val displayModeRefresh = stringResource(R.string.display_mode_refresh)

    // Whole refresh rates are shown without decimals, others with three
    val rate  = (displayMode.refreshRate * 1000f).roundToInt() / 1000f
    val roundedRate = rate.roundToInt()
    // The rate is first rounded to three decimals. For example, 59.94 rounds to 60 with a gap of
    // 0.06, so it shows as "59.940". A rate of 60.0004 becomes 60.0, within 0.01 of 60, so it
    // shows as "60".
    val rateStr = if (abs(rate - roundedRate) < 0.01f) roundedRate.toString() else "%.3f".format(rate)
    val lines = listOf(
        displayModeRefresh to "$rateStr Hz",
        stringResource(R.string.display_mode_resolution) to "${displayMode.width}x${displayMode.height}",
    )
    val size = lines.size
    // Height of the label column. With two rows it is one rowSpacing plus 2 × 18 dp, so a full bar
    // matches the stacked rows.
    val totalHeight = (size - 1) * rowSpacing + size * infoRowHeight

    val containerAlpha = remember { Animatable(0f) }
    val barProgress = remember { Animatable(0f) }
    // Keyed on the mode so that a new mode gets fresh row Animatables starting at 0. The container
    // and bar Animatables outlive mode changes.
    val rowAlphas = remember(displayMode) { List(size) { Animatable(0f) } }
    val animationDone = remember { mutableStateOf(false) }

    // A change of visible or displayMode cancels the running effect and starts a new animation run
    // with the current Animatables.
    LaunchedEffect(visible, displayMode) {
        runDisplayModeInfoAnimation(
            visible,
            containerAlpha,
            barProgress,
            size,
            rowAlphas,
            onAnimationComplete,
            animationDone,
        )
    }

    // Reading the animated alpha here makes each animation frame recompose. At 0 the overlay takes
    // no space at all.
    if (containerAlpha.value <= 0f) return

    Column(
        modifier = modifier
            .alpha(containerAlpha.value)
            .padding(top = ThemeTokens.spacing.topInset, end = ThemeTokens.spacing.endInset),
        verticalArrangement = Arrangement.spacedBy(ThemeTokens.spacing.sectionSpacing),
        horizontalAlignment = Alignment.End) {
        Row(verticalAlignment = Alignment.Top) {
            Column(
                modifier = Modifier.padding(end = 10.dp),
                verticalArrangement = Arrangement.spacedBy(rowSpacing),
                horizontalAlignment = Alignment.End) {
                lines.forEachIndexed { index, (a, b) ->
                    Row(
                        modifier = Modifier
                            .height(infoRowHeight)
                            .alpha(rowAlphas.getOrNull(index)?.value ?: 0f),
                        verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = a,
                            color = Color.White.copy(alpha = 0.85f),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.End)
                        Text(
                            text = " - ",
                            color = Color.White.copy(alpha = 0.4f),
                            fontSize = 11.sp)
                        Text(
                            text = wrapLtr(b),
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = 11.sp,
                            textAlign = TextAlign.End)
                    }
                }
            }
            // The bar's height follows barProgress. A progress of 0.5 gives half of totalHeight.
            Box(modifier = Modifier
                .width(3.dp)
                .height(barProgress.value * totalHeight)
                .clip(RoundedCornerShape(ThemeTokens.spacing.cornerRadius))
                .background(LocalAppColors.current.accent, RectangleShape))
        }
    }
}
