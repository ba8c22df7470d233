/*
 * Draws one carousel card as stacked Compose layers inside a clipped, depth-styled box: a base
 * layer picked by priority, an optional GIF that fades in over it, an optional trailer above that,
 * then a logo or title overlay and a badge. Box children draw in declaration order, so each later
 * layer covers the earlier ones. The caller owns the MutableState flags. This code sets
 * logoLoadFailed, backdropLoadFailed and trailerStarted from load and playback callbacks, and
 * reads the last two to decide whether the title text appears.
 */
package app.home

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.tv.material3.Text
import cards.CardBadge
import cards.TrailerPlayer
import cards.cardDepth
import cards.placeholderCardShimmer
import cards.rememberShimmerOffset
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.isPlaceholder
import components.PosterPlaceholder
import theme.CardInsets
import util.resolveTextDirection

/**
 * Content of a lightweight carousel card: artwork (or shimmer / text fallback), an optional
 * animated GIF and trailer layer, a logo or title overlay and an optional badge.
 */
@Composable
fun LightweightCardContent(
    shape: RoundedCornerShape,
    depthStyle: CardDepthStyle,
    showLogo: Boolean,
    item: ModernCarouselItem,
    cardHeight: Dp,
    logoRequest: ImageRequest,
    logoLoadFailed: MutableState<Boolean>,
    showTitle: Boolean,
    isFocused: Boolean,
    useTextFallback: Boolean,
    titleAfterTrailerStart: Boolean,
    forceTitle: Boolean,
    titleStyle: TextStyle,
    showBadge: Boolean,
    shimmerOffset: State<Float>?,
    showImage: Boolean,
    imageRequest: ImageRequest,
    posterImage: ColorPainter,
    backdropLoadFailed: MutableState<Boolean>,
    contentScale: ContentScale,
    textFallback: ModernCarouselFallback?,
    gifUrl: String?,
    context: Context,
    imageWidth: Int,
    imageHeight: Int,
    showTrailer: Boolean,
    trailerUrl: String,
    trailerAudioUrl: String,
    onTrailerEnded: () -> Unit,
    trailerStarted: MutableState<Boolean>,
    trailerMuted: Boolean,
    ) {
    // Clipping the outer box keeps the artwork, GIF, trailer and overlays inside the rounded
    // shape; cardDepth is applied with the POSTERS surface and a final 0f argument.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(shape)
            .cardDepth(shape, CardDepthSurface.POSTERS, depthStyle, 0f),
    ) {
        // With a logo overlay the artwork gets a bottom scrim so the logo stays readable.
        val imageModifier = remember(showLogo) {
            // The modifier is remembered on showLogo alone, so it is rebuilt only when the logo
            // overlay turns on or off.
            if (showLogo) {
                Modifier
                    .fillMaxSize()
                    .drawWithContent {
                        // Drawing the content first and the rect second puts the gradient over the
                        // image layers, running from transparent at the top to 60% black at the
                        // bottom.
                        drawContent()
                        drawRect(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f)),
                            ),
                        )
                    }
            } else {
                Modifier.fillMaxSize()
            }
        }
        // Every artwork layer sits inside this box, so the scrim from imageModifier covers the
        // base image, the GIF and the trailer alike.
        Box(modifier = imageModifier) {
            // Branch order sets priority: a placeholder item id wins over showImage, then the text
            // fallback, and PosterPlaceholder is used when none of these match.
            when {
                isPlaceholder(item.id) -> {
                    // A shimmer offset from the caller is preferred; a local one is remembered
                    // under the given label only when that argument is null.
                    val shimmer = shimmerOffset ?: rememberShimmerOffset("placeholderShimmer")
                    Box(modifier = Modifier.fillMaxSize().placeholderCardShimmer(shimmer))
                }
                showImage -> {
                    // The same ColorPainter fills in while loading, on error and for null data;
                    // onError also flags backdropLoadFailed, which later lets the title text show.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = item.title,
                        modifier = Modifier.fillMaxSize(),
                        placeholder = posterImage,
                        error = posterImage,
                        fallback = posterImage,
                        onError = { backdropLoadFailed.value = true },
                        contentScale = contentScale,
                    )
                }
                // The safe call makes a null textFallback count as blank, so this branch is
                // skipped; the double-bang at the Text below depends on this check having passed.
                useTextFallback && !textFallback?.label.isNullOrBlank() -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = textFallback!!.label!!,
                            fontSize = 48.sp,
                        )
                    }
                }
                else -> PosterPlaceholder()
            }

            if (!gifUrl.isNullOrBlank()) {
                // The cache key includes the target size, so one GIF URL at two card sizes gets
                // separate memory entries, for example "u_320x180" and "u_480x270".
                val gifRequest = remember(context, gifUrl, imageWidth, imageHeight) {
                    ImageRequest.Builder(context)
                        .data(gifUrl)
                        .memoryCacheKey("${gifUrl}_${imageWidth}x$imageHeight")
                        .size(imageWidth, imageHeight)
                        .build()
                }
                // Keying on gifUrl resets the flag to false for a new URL, so each new GIF starts
                // invisible and animates from 0 to 1 alpha over 200 ms once its load succeeds;
                // until then the base layer shows through.
                var gifLoaded by remember(gifUrl) { mutableStateOf(false) }
                val gifAlpha by animateFloatAsState(
                    targetValue = if (gifLoaded) 1f else 0f,
                    animationSpec = tween(durationMillis = 200),
                    label = "gifFadeIn",
                )
                AsyncImage(
                    model = gifRequest,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = gifAlpha },
                    onSuccess = { gifLoaded = true },
                    contentScale = contentScale,
                )
            }

            if (showTrailer) {
                // key(trailerUrl) gives the player a new identity when the URL changes, so its
                // remembered state is discarded rather than reused; the first rendered frame sets
                // trailerStarted.
                key(trailerUrl) {
                    TrailerPlayer(
                        trailerUrl = trailerUrl,
                        audioUrl = trailerAudioUrl,
                        isPlaying = true,
                        onEnded = onTrailerEnded,
                        onFirstFrameRendered = { trailerStarted.value = true },
                        muted = trailerMuted,
                        cropToFill = true,
                        scale = 1.35f,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }

        when {
            // The logo takes precedence over the title text and fills 62% of the width and 34% of
            // the card height, for example 68.dp on a 200.dp card before padding.
            showLogo -> {
                AsyncImage(
                    model = logoRequest,
                    contentDescription = item.title,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth(0.62f)
                        .height(cardHeight * 0.34f)
                        .padding(start = 10.dp, end = 10.dp, bottom = CardInsets.overlay),
                    onError = { logoLoadFailed.value = true },
                    alignment = Alignment.CenterStart,
                    contentScale = ContentScale.Fit,
                )
            }
            // A landscape poster that loaded already carries the title artwork.
            (showTitle || isFocused) &&
                !useTextFallback &&
                (!titleAfterTrailerStart || trailerStarted.value) &&
                (forceTitle ||
                    item.metaPreview?.landscapePoster.isNullOrBlank() ||
                    backdropLoadFailed.value) -> {
                // Every condition above must hold. For example, if the card is focused with
                // showTitle false, no text fallback, no landscape poster and
                // titleAfterTrailerStart true, the title stays hidden until the trailer's first
                // frame sets trailerStarted. Text direction is resolved from the title itself, and
                // long titles ellipsize after two lines.
                Text(
                    text = item.title,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth(0.62f)
                        .padding(start = 10.dp, end = 10.dp, bottom = CardInsets.title),
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = titleStyle.copy(textDirection = resolveTextDirection(item.title)),
                )
            }
            else -> Unit
        }

        // zIndex 2f raises the badge above the other children of the outer box, pinned top-end
        // with overlay insets.
        if (showBadge) {
            CardBadge(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = CardInsets.overlay, end = CardInsets.overlay)
                    .zIndex(2f),
            )
        }
    }
}
