/*
 * Draws the inside of a collection folder card as a layered Box. The bottom layer is a cover taken
 * from an image URL, an emoji or the title's initials. Above it sits an optional focus GIF that
 * fades in once loaded, and on top an optional title label along the bottom edge. The kind
 * argument picks one of two variants with the same layering, which differ in emoji size,
 * placeholder typography, the cover's accessibility description and a dark gradient behind the
 * title. The only state held is a per-URL loaded flag for the GIF fade; focus comes in from the
 * caller through isFocused.
 */
package app.ui2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.CollectionFolder
import images.AnimatedImage
import images.CoverImage
import theme.AppSpacing
import theme.LocalAppColors
import app.util2.textDirectionFor

/**
 * Takes all its data from folder and isFocused, so the caller must recompose it with a new
 * isFocused for the GIF to appear or go away. The shape clips the outer Box and each image again,
 * so corners stay rounded where ContentScale.Crop draws past the bounds.
 */
@Composable
internal fun CollectionFolderCardContent(
    kind: Int,
    folder: CollectionFolder,
    shape: RoundedCornerShape,
    depthStyle: CardDepthStyle,
    isFocused: Boolean,
) {
    // kind 0 gives the larger emoji and placeholder with no title scrim; every other value,
    // negatives included, falls through to the second variant.
    when (kind) {
        0 -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape)
                    .cardDepthEffect(shape, CardDepthSurface.POSTERS, depthStyle, 0f),
            ) {
                // The cover is the first match in this order: a non-blank URL from
                // CatalogKeyResolver, then a non-blank coverEmoji, then the title initials. Blank
                // strings count as missing, just like null.
                val imageUrl = CatalogKeyResolver.coverImageUrl(folder)
                when {
                    !imageUrl.isNullOrBlank() -> {
                        // When the title label is drawn below, the image gets no description, so
                        // the title is not announced twice; with hideTitle set, the image carries
                        // the title instead.
                        CoverImage(
                            model = imageUrl,
                            contentDescription = if (folder.hideTitle) folder.title else null,
                            modifier = Modifier.fillMaxSize().clip(shape),
                            contentScale = ContentScale.Crop,
                        )
                    }
                    !folder.coverEmoji.isNullOrBlank() -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                text = folder.coverEmoji,
                                fontSize = 48.sp,
                            )
                        }
                    }
                    else -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            // Initials are the first two characters in upper case, for example
                            // "movies" gives "MO"; a one-character title gives one letter and an
                            // empty title leaves the box blank.
                            Text(
                                text = folder.title.take(2).uppercase(),
                                color = LocalAppColors.current.placeholderText,
                                style = MaterialTheme.typography.headlineLarge,
                            )
                        }
                    }
                }
                // The GIF is only considered while the card is focused and the folder enables it.
                // Losing focus makes this null, which removes the whole GIF block from
                // composition.
                val focusGifUrl = if (isFocused && folder.focusGifEnabled) {
                    folder.focusGifUrl
                } else {
                    null
                }
                if (!focusGifUrl.isNullOrBlank()) {
                    // Keyed on the URL, so the flag starts false for each new URL. Because the
                    // block leaves composition on blur, focusing the card again also recreates the
                    // flag as false and replays the fade.
                    var gifLoaded by remember(focusGifUrl) { mutableStateOf(false) }
                    // Alpha stays 0 until the image reports success, then rises to 1 over 200 ms,
                    // so the cover underneath stays visible while the GIF loads or if it never
                    // loads.
                    val gifAlpha by animateFloatAsState(
                        targetValue = if (gifLoaded) 1f else 0f,
                        animationSpec = tween(durationMillis = 200),
                        label = "gifFadeIn",
                    )
                    // Placed after the cover in the Box, so it draws on top of it. Reading
                    // gifAlpha inside the graphicsLayer block updates the layer on each frame of
                    // the animation and leaves layout unchanged.
                    AnimatedImage(
                        model = focusGifUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(shape)
                            .graphicsLayer { alpha = gifAlpha },
                        onSuccess = { gifLoaded = true },
                        contentScale = ContentScale.Crop,
                    )
                }
                // Composed last, so the label sits above both the cover and the GIF, pinned to the
                // bottom edge with small padding.
                if (!folder.hideTitle) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .padding(AppSpacing.small),
                        contentAlignment = Alignment.Center,
                    ) {
                        // A single ellipsized line keeps long titles from growing the card, and
                        // the text direction comes from textDirectionFor applied to the title.
                        Text(
                            text = folder.title,
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelMedium.copy(
                                textDirection = textDirectionFor(folder.title),
                            ),
                        )
                    }
                }
            }
        }

        else -> {
            // Same layering as kind 0, but with a smaller emoji and placeholder, a cover that
            // always has a description and a gradient under the title.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape)
                    .cardDepthEffect(shape, CardDepthSurface.POSTERS, depthStyle, 0f),
            ) {
                val imageUrl = CatalogKeyResolver.coverImageUrl(folder)
                when {
                    !imageUrl.isNullOrBlank() -> {
                        // Always describes the cover with the title, whether or not the label is
                        // visible.
                        CoverImage(
                            model = imageUrl,
                            contentDescription = folder.title,
                            modifier = Modifier.fillMaxSize().clip(shape),
                            contentScale = ContentScale.Crop,
                        )
                    }
                    !folder.coverEmoji.isNullOrBlank() -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                text = folder.coverEmoji,
                                fontSize = 36.sp,
                            )
                        }
                    }
                    else -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                text = folder.title.take(2).uppercase(),
                                color = LocalAppColors.current.placeholderText,
                                style = MaterialTheme.typography.headlineMedium,
                            )
                        }
                    }
                }
                val focusGifUrl = if (isFocused && folder.focusGifEnabled) {
                    folder.focusGifUrl
                } else {
                    null
                }
                if (!focusGifUrl.isNullOrBlank()) {
                    var gifLoaded by remember(focusGifUrl) { mutableStateOf(false) }
                    val gifAlpha by animateFloatAsState(
                        targetValue = if (gifLoaded) 1f else 0f,
                        animationSpec = tween(durationMillis = 200),
                        label = "gifFadeIn",
                    )
                    AnimatedImage(
                        model = focusGifUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(shape)
                            .graphicsLayer { alpha = gifAlpha },
                        onSuccess = { gifLoaded = true },
                        contentScale = ContentScale.Crop,
                    )
                }
                if (!folder.hideTitle) {
                    // The background comes before the padding, so the gradient, transparent at the
                    // top and 70% black at the bottom, also covers the padded area behind the
                    // white title.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .background(
                                brush = Brush.verticalGradient(colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.7f))),
                            )
                            .padding(AppSpacing.small),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = folder.title,
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelMedium.copy(
                                textDirection = textDirectionFor(folder.title),
                            ),
                        )
                    }
                }
            }
        }
    }
}
