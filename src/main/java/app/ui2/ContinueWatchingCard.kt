/*
 * Draws a media card inside a ColumnScope, either handing all inputs to
 * ContinueWatchingCardContent while loading or building the full card itself. The full card is a
 * Column: a fixed-height, clipped image Box with stacked overlays, then an optional info Row
 * beneath it. isContinueWatching decides whether the depth effect sits on the Column or on the
 * image Box, and whether the info appears over the image or in the Row below. The card reads
 * focusedState to recompose on focus changes and sets watchedState to true when an image error
 * occurs and title differs from subtitle.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.request.ImageRequest
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.WatchProgress
import app.components.ImagePlaceholder
import app.state.ProgressState
import app.theme.AppSpacing
import app.theme.LocalAppColors
import app.theme.LocalExtendedColors
import app.theme.LocalFocusBorder

/**
 * Every input is fixed at construction except the two MutableState fields; the card only reads
 * focusedState and only ever writes true into watchedState.
 */
class ContinueWatchingCard(
    val isLoading: Boolean,
    val modifier: ImageRequest,
    val title: String?,
    val isEnabled: Boolean,
    val placeholderPainter: ColorPainter,
    val width: Dp,
    val height: Dp,
    val backgroundBrush: RoundedCornerShape,
    val depthStyle: CardDepthStyle,
    val imageUrl: String,
    val titleStyle: TextStyle,
    val badge: String?,
    val progressLabel: String?,
    val progressText: String,
    val progressColor: Color,
    val watchProgress: WatchProgress?,
    val progressState: ProgressState,
    val progressBarWidth: Float,
    val subtitle: String?,
    val isContinueWatching: Boolean,
    val focusedState: MutableState<Boolean>,
    val watchedState: MutableState<Boolean>,
    val contentModifier: RoundedCornerShape,
    val isWatched: Boolean,
    val secondaryStyle: TextStyle?,
    val accentColor: Color,
    val showTimeRemaining: Boolean,
) {
    /**
     * As a member extension on ColumnScope, this can only be called where both a ColumnScope
     * receiver and the card instance are in scope.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Reading through the delegate subscribes this composition to focusedState, so a focus
        // change recomposes the card with the new value.
        val isFocused by focusedState

        // While loading, the card builds no layout of its own and passes everything through
        // positionally, so the argument order must match ContinueWatchingCardContent's parameters.
        if (isLoading) {
            // The three derived booleans are computed here: watchProgress == null,
            // progressState.isActive() and watchProgress != null. The last argument is remembered
            // and keyed on title and subtitle, so it is rebuilt only when they change. For
            // example, with title "A" and subtitle "A", calling it leaves watchedState untouched.
            ContinueWatchingCardContent(
                modifier,
                title,
                isEnabled,
                placeholderPainter,
                width,
                height,
                backgroundBrush,
                depthStyle,
                imageUrl,
                titleStyle,
                isFocused,
                badge,
                progressLabel,
                progressText,
                progressColor,
                watchProgress == null,
                progressState.isActive(),
                progressBarWidth,
                watchProgress != null,
                remember(title, subtitle) { { if (title != subtitle) watchedState.value = true } },
            )
        } else {
            // Outside continue-watching mode, the depth effect wraps the whole Column, image and
            // info together.
            Column(
                modifier = if (isContinueWatching) {
                    Modifier
                } else {
                    // Depth here uses backgroundBrush as its shape, whereas the continue-watching
                    // path uses contentModifier on the image Box only.
                    Modifier.cardDepth(backgroundBrush, CardDepthSurface.CONTINUE_WATCHING, depthStyle, 0f)
                }
            ) {
                // Modifier order matters: cardDepth comes before clip, so anything it draws is not
                // cut by contentModifier, while the border comes after clip and is drawn within
                // the clipped area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height)
                        .then(
                            if (isContinueWatching) {
                                Modifier.cardDepth(contentModifier, CardDepthSurface.CONTINUE_WATCHING, depthStyle, 0f)
                            } else {
                                Modifier
                            }
                        )
                        .clip(contentModifier)
                        .then(
                            if (isContinueWatching && isWatched) {
                                // The border appears only for watched continue-watching cards,
                                // with its width and brush taken from the LocalFocusBorder stroke.
                                val stroke = LocalFocusBorder.current.stroke(AppSpacing.small, 1f)
                                Modifier.border(stroke.width, stroke.brush, contentModifier)
                            } else {
                                Modifier
                            }
                        )
                ) {
                    // A null or blank title skips the image request entirely and shows
                    // ImagePlaceholder, so no onError can fire in that case.
                    if (!title.isNullOrBlank()) {
                        // The image model is the ImageRequest held in modifier. The same painter
                        // covers loading, error and null-model states. Like the loading path,
                        // onError sets watchedState only when title differs from subtitle.
                        AsyncImage(
                            model = modifier,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                                .clip(contentModifier)
                                .drawWithContent {
                                    // Drawing the content first lets the gradient lie on top of
                                    // the image, fading from transparent at the top to accentColor
                                    // at the bottom. The offscreen layer keeps this blend inside
                                    // the image's own layer.
                                    drawContent()
                                    if (isContinueWatching) {
                                        drawRect(Brush.verticalGradient(listOf(Color.Transparent, accentColor)))
                                    }
                                },
                            placeholder = placeholderPainter,
                            error = placeholderPainter,
                            fallback = placeholderPainter,
                            onError = remember(title, subtitle) {
                                { _: AsyncImagePainter.State.Error -> if (title != subtitle) watchedState.value = true }
                            },
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        ImagePlaceholder()
                    }

                    // The indicator is pinned to the top-left corner and shown only while
                    // progressState reports active.
                    if (progressState.isActive()) {
                        ActiveIndicator(Modifier.align(Alignment.TopStart))
                    }

                    // This in-image info block and the Row below are mutually exclusive: exactly
                    // one of them shows, depending on isContinueWatching.
                    if (!isContinueWatching) {
                        Column(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(AppSpacing.extraLarge)
                        ) {
                            // The arguments are positional, with imageUrl passed in the slot after
                            // badge and isFocused driving the focused appearance.
                            ContinueWatchingInfo(badge, imageUrl, titleStyle, isFocused, progressLabel)
                        }
                    }

                    // The badge shows unless time-remaining mode is on and progress exists. For
                    // example, with showTimeRemaining true and a non-null watchProgress, the badge
                    // is hidden and only the bar shows.
                    if (!showTimeRemaining || watchProgress == null) {
                        // Clipping to ProgressBadgeShape before a RectangleShape background gives
                        // the background the badge's shape. The padding after the background
                        // insets the text inside the coloured area.
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(AppSpacing.large)
                                .clip(ProgressBadgeShape)
                                .background(progressColor, RectangleShape)
                                .padding(horizontal = AppSpacing.large, vertical = AppSpacing.medium)
                        ) {
                            Text(
                                text = progressText,
                                color = LocalAppColors.current.textPrimary,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }

                    // The bar is drawn only when watchProgress is non-null, whatever the value of
                    // progressBarWidth.
                    if (watchProgress != null) {
                        // In time-remaining mode the bar sits in a pill with larger vertical
                        // padding and a 70 percent background; a 999dp radius exceeds any
                        // half-height, so the ends are fully round.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(
                                    horizontal = 10.dp,
                                    vertical = if (showTimeRemaining) AppSpacing.large else AppSpacing.medium,
                                )
                                .fillMaxWidth()
                                .then(
                                    if (showTimeRemaining) {
                                        Modifier
                                            .clip(RoundedCornerShape(999.dp))
                                            .background(LocalAppColors.current.background.copy(alpha = 0.7f), RectangleShape)
                                            .padding(AppSpacing.small)
                                    } else {
                                        Modifier
                                    }
                                )
                        ) {
                            // Track with the filled part drawn on top
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(1.5.dp))
                                    .height(3.dp)
                                    .background(Color.White.copy(alpha = 0.3f), RectangleShape)
                            ) {
                                // The fill takes progressBarWidth as a fraction of the track
                                // width; for example, 0.4 on a 200dp track gives an 80dp fill.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth(progressBarWidth)
                                        .clip(RoundedCornerShape(1.5.dp))
                                        .height(3.dp)
                                        .background(LocalAppColors.current.progress, RectangleShape)
                                )
                            }
                        }
                    }
                }

                // Only continue-watching cards get the Row below the image. It is 46dp tall when
                // secondaryStyle is set and InfoRowHeight otherwise.
                if (isContinueWatching) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = AppSpacing.medium, top = AppSpacing.small, end = AppSpacing.medium)
                            .height(if (secondaryStyle != null) 46.dp else InfoRowHeight),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Weight 1f lets the title take all the width the badge leaves, wrapping
                        // to two lines and then ellipsizing.
                        Box(modifier = Modifier.weight(1f)) {
                            Text(
                                text = imageUrl,
                                color = LocalAppColors.current.textPrimary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = titleStyle,
                            )
                        }
                        // The badge text is optional and kept to one line. It uses labelMedium
                        // when secondaryStyle is set and labelSmall otherwise, matching the taller
                        // row.
                        if (badge != null) {
                            Text(
                                text = badge,
                                modifier = Modifier.padding(start = AppSpacing.medium),
                                color = LocalExtendedColors.current.textSecondary,
                                maxLines = 1,
                                style = if (secondaryStyle != null) {
                                    MaterialTheme.typography.labelMedium
                                } else {
                                    MaterialTheme.typography.labelSmall
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
