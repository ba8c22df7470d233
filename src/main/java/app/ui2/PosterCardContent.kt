/*
 * Builds the body of a poster-sized card as a lambda that runs in a ColumnScope, choosing what to
 * draw from an integer variant. The function itself is not composable: it only returns the lambda,
 * which a caller runs inside a Column-scoped slot. Every branch uses the same outer Box. It fills
 * the available space, clips to the given shape, applies cardDepth with the POSTERS surface and
 * the caller's depth style, and centers its single child. Only the child differs: a loading
 * indicator, or an arrow icon with a label.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import icons.arrowForwardIcon
import app.theme.LayoutTokenDefaults
import theme.LocalAppColors

// Variants 0 to 2 show a loading placeholder; any other variant shows a "see all" tile.
internal fun PosterCardContent(
    variant: Int,
    shape: RoundedCornerShape,
    depthStyle: CardDepthStyle,
): @Composable ColumnScope.() -> Unit = {
    when (variant) {
                        // Modifier order is fill, then clip, then cardDepth. Keep the chains in
                        // step, because changing one branch alone makes that variant look
                        // different from the others.
                        0 -> {
                            androidx.compose.foundation.layout.Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(shape)
                                    .cardDepth(shape, CardDepthSurface.POSTERS, depthStyle, 0f),
                                contentAlignment = Alignment.Center
                            ) {
                                // The Box's contentAlignment of Center places the indicator in the
                                // middle of the card whatever the card's size.
                                LoadingIndicator()
                            }
                        }
                        // This branch builds the depth modifier on a fresh Modifier and appends it
                        // with then, so it still comes after clip in the chain.
                        1 -> {
                            androidx.compose.foundation.layout.Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(shape)
                                    .then(
                                        Modifier.cardDepth(shape, CardDepthSurface.POSTERS, depthStyle, 0f)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // The placeholder child is identical to the one used for variants
                                // 0 and 2.
                                LoadingIndicator()
                            }
                        }
                        2 -> {
                            androidx.compose.foundation.layout.Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(shape)
                                    .cardDepth(shape, CardDepthSurface.POSTERS, depthStyle, 0f),
                                contentAlignment = Alignment.Center
                            ) {
                                // Variant 2 ends the placeholder range, so variant 3 is the first
                                // value that falls through to the else branch.
                                LoadingIndicator()
                            }
                        }
                        else -> {
                            // The else branch takes every other value, including negatives: both 3
                            // and -1 produce the "see all" tile.
                            androidx.compose.foundation.layout.Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(shape)
                                    .cardDepth(shape, CardDepthSurface.POSTERS, depthStyle, 0f),
                                contentAlignment = Alignment.Center
                            ) {
                                // The Column stacks the icon and label and centers them on both
                                // axes, while the outer Box centers the Column within the card.
                                androidx.compose.foundation.layout.Column(
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // contentDescription is null, so accessibility services skip
                                    // the icon and the text below carries the meaning. Its size
                                    // comes from the xxl spacing token.
                                    Icon(
                                        imageVector = arrowForwardIcon(),
                                        contentDescription = null,
                                        modifier = Modifier.size(LayoutTokenDefaults.tokens.xxl.dp),
                                        tint = LocalAppColors.current.muted
                                    )
                                    // The gap between icon and label comes from the shared spacing
                                    // scale, like the icon's size.
                                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(LayoutTokenDefaults.tokens.sm.dp))
                                    // The label shares the icon's muted color. Center alignment
                                    // only matters when the text wraps onto more than one line.
                                    Text(
                                        text = stringResource(com.sysalin.tv.R.string.action_see_all),
                                        color = LocalAppColors.current.muted,
                                        textAlign = TextAlign.Center,
                                        style = MaterialTheme.typography.titleSmall
                                    )
                                }
                            }
                        }
    }
}
