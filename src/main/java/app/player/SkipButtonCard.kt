/*
 * Draws the inside of a skip button: a row with an icon and a label, above a thin progress bar.
 * The label depends on the segment kind string held in subtitleLanguage, and isVisible switches
 * the ending wording to a post-credits wording. When isBusy is true, the icon and the text use the
 * accent colour. The bar fill follows progressAnim, and the track and fill are both drawn only
 * when the card is not compact, not focused and not highlighted. These values are read inside the
 * composable body, so composition runs again when any of them changes.
 */
package app.player

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import app.home.HomeIconsAndDrag.Companion.getSkipNextIcon as skipIcon
import com.sysalin.tv.R
import app.theme.LocalAppColors as LocalSysalinColors
import app.theme.AppSpacing as SysalinSpacingTokens

class SkipButtonCard(
    val isCompact: Boolean,
    val isHighlighted: Boolean,
    val isVisible: Boolean,
    val isBusy: MutableState<Boolean>,
    val subtitleLanguage: MutableState<String?>,
    val isFocusedState: MutableState<Boolean>,
    val progressAnim: Animatable<Float, *>
) : Function3<ColumnScope, Composer, Int, Unit> {

    private val content: @Composable ColumnScope.() -> Unit = {
        val spacing = SysalinSpacingTokens
        Column(modifier = Modifier.width(IntrinsicSize.Min)) {
            Row(
                modifier = Modifier.padding(horizontal = 18.dp, vertical = spacing.md),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = skipIcon(),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (isBusy.value) LocalSysalinColors.current.accent else Color.White,
                )
                // The kind is trimmed and lower-cased before matching, so " OP " matches "op". A
                // null kind or an unknown kind gets the generic label. For example, "Ending" with
                // isVisible false gives skip_ending, and with isVisible true gives
                // skip_to_post_credits.
                val label: String = when (subtitleLanguage.value?.trim()?.lowercase()) {
                    "intro", "op", "opening", "mixed-op" -> stringResource(R.string.skip_intro)
                    "recap" -> stringResource(R.string.skip_recap)
                    "ending", "ed", "outro", "credits", "mixed-ed" ->
                        stringResource(if (isVisible) R.string.skip_to_post_credits else R.string.skip_ending)
                    "movie-credits" ->
                        stringResource(if (isVisible) R.string.skip_to_post_credits else R.string.skip_movie_credits)
                    else -> stringResource(R.string.skip_generic)
                }
                Text(
                    text = label,
                    modifier = Modifier.padding(start = spacing.sm),
                    color = if (isBusy.value) LocalSysalinColors.current.accent else Color.White,
                    fontSize = 14.sp,
                )
            }
            // Track of the progress bar, with rounded bottom corners that follow the card's bottom
            // edge. Its height stays in the layout even when it is made transparent.
            Box(
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .height(spacing.xs)
                    .clip(RoundedCornerShape(bottomEnd = spacing.md, bottomStart = spacing.md))
                    .background(
                        Color.White.copy(alpha = if (!isCompact && !isFocusedState.value && !isHighlighted) 0.15F else 0.0F),
                        RectangleShape
                    )
            ) {
                // The fill width is the fraction progressAnim.value of the track. For example, 0.5
                // fills half of it. The alpha rule matches the track, so the fill and the track
                // appear and disappear together.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(progressAnim.value)
                        .height(spacing.xs)
                        .background(
                            LocalSysalinColors.current.primary.copy(alpha = if (!isCompact && !isFocusedState.value && !isHighlighted) 0.85F else 0.0F),
                            RectangleShape
                        )
                )
            }
        }
    }

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The composer runs composable bodies as plain calls, so the content takes its scope alone.
        content(scope)
    }
}
