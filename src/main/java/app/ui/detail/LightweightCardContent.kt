/*
 * Draws one episode card as a stack of layers inside a clipped, depth-focused box. The layers are
 * a cropped thumbnail under a scrim, a text column at the bottom, an optional progress bar and
 * top-corner markers. Sizes come from EpisodeCardMetrics, and colours, styles and text come from
 * the caller. The composable keeps no state beyond a remembered painter and a path effect. Focus
 * arrives as a State that only the title marquee reads. Later children of the Box paint over
 * earlier ones, so the progress bar and badges sit above the text column.
 */
package app.ui.detail

import android.content.Context
import android.graphics.DashPathEffect
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.asComposePathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.Video
import java.util.Locale

/**
 * Content of an episode card: thumbnail, bottom metadata column, progress bar and corner badges.
 */
@Composable
fun LightweightCardContent(
    metrics: EpisodeCardMetrics,
    cardShape: RoundedCornerShape,
    cardDepthStyle: CardDepthStyle,
    placeholderColor: Color,
    imageRequest: ImageRequest,
    showProgress: Boolean,
    progress: Float,
    progressColor: Color,
    isWatched: Boolean,
    showBadge: Boolean,
    badgeShape: RoundedCornerShape,
    showDashedIndicator: Boolean,
    dashedIndicatorColor: Color,
    imageScrim: State<Brush>,
    labelBackgroundColor: Color,
    video: Video,
    context: Context,
    isDisabled: Boolean,
    titleStyle: TextStyle,
    titleColor: Color,
    description: String,
    descriptionStyle: TextStyle,
    airDateText: String?,
    runtimeText: String?,
    trailingText: String,
    episodeLabel: String,
    labelStyle: TextStyle,
    isFocusedState: State<Boolean>,
    metadataStyle: TextStyle,
    metadataColor: Color,
    runtimeStyle: TextStyle,
    progressTrackColor: Color,
    badgeText: String
) {
    // Size and clip are applied before tvDepthFocusEffect, so every child, including the thumbnail
    // and its scrim, is cut to cardShape's rounded corners.
    Box(
        modifier = Modifier
            .width(metrics.width)
            .height(metrics.height)
            .clip(cardShape)
            .tvDepthFocusEffect(cardShape, CardDepthSurface.EPISODE_CARDS, cardDepthStyle, 0.12f)
    ) {
        // Keyed on placeholderColor, so one ColorPainter is reused across recompositions and
        // rebuilt only when the colour changes. The same instance serves as placeholder, error and
        // fallback, so a missing or failed image looks like the loading state.
        val placeholderPainter = remember(placeholderColor) {
            ColorPainter(placeholderColor)
        }

        // Crop fills the whole card and cuts off the overflow. The offscreen compositing layer
        // renders the image and its scrim as one layer before it is blended onto the card.
        AsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .clipToBounds()
                .drawWithContent {
                    drawContent()
                    // The scrim is drawn after drawContent, so it lies over the image. Because
                    // imageScrim.value is read inside the draw lambda, a new brush triggers a
                    // redraw without recomposing the card.
                    drawRect(brush = imageScrim.value)
                },
            placeholder = placeholderPainter,
            error = placeholderPainter,
            fallback = placeholderPainter,
            contentScale = ContentScale.Crop
        )

        // Aligned to the bottom start, so the column grows upward as the description and metadata
        // rows appear. Its bottom padding uses its own metric, contentBottomPadding, instead of
        // contentPadding.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(
                    start = metrics.contentPadding,
                    top = metrics.contentPadding,
                    end = metrics.contentPadding,
                    bottom = metrics.contentBottomPadding
                ),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Episode label chip (e.g. "S1:E1")
            Box(
                modifier = Modifier
                    .background(labelBackgroundColor, badgeShape)
                    .padding(
                        horizontal = metrics.labelHorizontalPadding,
                        vertical = metrics.labelVerticalPadding
                    )
            ) {
                Text(
                    text = episodeLabel,
                    maxLines = 1,
                    style = labelStyle
                )
            }

            // Episode title, scrolling only while focused
            MarqueeTitleText(
                episodeDisplayTitle(context, video.title),
                isFocusedState.value && !isDisabled,
                titleStyle,
                color = titleColor
            )

            // Description
            if (description.isNotBlank()) {
                // The style copy sets textDirection from textDirectionFor(description), so the
                // direction follows this string rather than the base style. Long text is cut at
                // metrics.descriptionMaxLines with an ellipsis.
                Text(
                    text = description,
                    maxLines = metrics.descriptionMaxLines,
                    overflow = TextOverflow.Ellipsis,
                    style = descriptionStyle.copy(textDirection = textDirectionFor(description))
                )
            }

            // Air date, runtime and trailing info
            if (airDateText != null || runtimeText != null || trailingText.isNotBlank()) {
                // The row is composed only when at least one of its three parts has content. This
                // way an empty row never adds an extra 6dp spacedBy gap to the column.
                val spacing = DefaultSpacing
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(spacing.rowSpacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null airDateText removes both the clock icon and the date text.
                    if (airDateText != null) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(spacing.iconSpacing),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The icon's size comes from metrics.iconSize rather than from the
                            // text style, and its tint is the same metadataColor used for the row.
                            Icon(
                                imageVector = Icons.Outlined.Schedule,
                                contentDescription = null,
                                modifier = Modifier.size(metrics.iconSize),
                                tint = metadataColor
                            )
                            Text(
                                text = airDateText,
                                maxLines = 1,
                                style = metadataStyle
                            )
                        }
                    }

                    if (runtimeText != null) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(spacing.iconSpacing),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The separator belongs to the runtime group, not the date group, so
                            // it appears even when airDateText is null. With both values present,
                            // the order is date, separator, runtime.
                            MetadataSeparator(
                                Modifier
                                    .width(metrics.separatorWidth)
                                    .height(metrics.separatorHeight),
                                metadataStyle,
                                metadataColor,
                                null
                            )
                            Text(
                                text = runtimeText,
                                maxLines = 1,
                                style = runtimeStyle
                            )
                        }
                    }

                    if (trailingText.isNotBlank()) {
                        // weight(1f) makes this text take the width left after the date and
                        // runtime groups are measured. TextAlign.End pushes it to the right edge,
                        // and only this text is ellipsized when space runs short.
                        Text(
                            text = trailingText,
                            modifier = Modifier.weight(1f),
                            textAlign = TextAlign.End,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = metadataStyle
                        )
                    }
                }
            }
        }

        if (showProgress) {
            // Half the bar height gives fully rounded ends; for example, a 4dp bar gets a 2dp
            // radius.
            val cornerRadius = metrics.progressHeight / 2
            // The bottom inset is half of contentPadding, so 16dp of padding puts the bar 8dp
            // above the card's bottom edge. The bar is drawn over the lower part of the text
            // column area.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start = metrics.contentPadding,
                        end = metrics.contentPadding,
                        bottom = metrics.contentPadding * 0.5f
                    )
                    .fillMaxWidth()
                    .height(metrics.progressHeight)
                    .drawBehind {
                        // Track first, then the filled fraction on top
                        val radius = CornerRadius(cornerRadius.toPx())
                        drawRoundRect(color = progressTrackColor, cornerRadius = radius)
                        // The fill width is size.width * progress with no clamping, so progress in
                        // 0..1 keeps the fill inside the track. For example, 0.25 on a 200px bar
                        // fills 50px. Reusing the same radius rounds the fill's right end too.
                        drawRoundRect(
                            color = progressColor,
                            size = size.copy(width = size.width * progress),
                            cornerRadius = radius
                        )
                    }
            )
        }

        if (isWatched) {
            // Sits in the top-end corner, inset by badgeInset from the top and the end, and its
            // size and icon size come from metrics.
            WatchedBadge(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = metrics.badgeInset, end = metrics.badgeInset),
                metrics.badgeSize,
                metrics.badgeIconSize
            )
        }

        if (showBadge) {
            // Moves to the opposite corner when the watched badge takes the top end
            Box(
                modifier = Modifier
                    .align(if (isWatched) Alignment.TopStart else Alignment.TopEnd)
                    .padding(
                        start = if (isWatched) metrics.badgeInset else 0.dp,
                        top = metrics.badgeInset,
                        end = if (isWatched) 0.dp else metrics.badgeInset
                    )
                    .background(Color(0xCC5D4037), badgeShape)
                    .padding(
                        horizontal = metrics.labelHorizontalPadding,
                        vertical = metrics.labelVerticalPadding
                    )
            ) {
                // Uppercasing uses the device's default locale, so the casing rules follow that
                // locale; for example, Turkish gives a dotted capital I.
                Text(
                    text = badgeText.uppercase(Locale.getDefault()),
                    maxLines = 1,
                    style = labelStyle
                )
            }
        } else if (showDashedIndicator) {
            // Reached only when showBadge is false. It is remembered without keys, so the path
            // effect is built once, with 7px dashes and 5px gaps starting at phase 0.
            val dashEffect = remember {
                DashPathEffect(floatArrayOf(7f, 5f), 0f).asComposePathEffect()
            }
            // Uses the same top-end inset and size as the watched badge, so the dashed ring takes
            // that badge's slot.
            Canvas(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = metrics.badgeInset, end = metrics.badgeInset)
                    .size(metrics.badgeSize)
            ) {
                // With no radius given, drawCircle uses half the shorter side of the canvas, so
                // the ring fills badgeSize. The 1dp stroke width is converted to pixels for the
                // current density.
                drawCircle(
                    color = dashedIndicatorColor,
                    style = Stroke(width = 1.dp.toPx(), pathEffect = dashEffect)
                )
            }
        }
    }
}
