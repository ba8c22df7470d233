/*
 * Draws a card's artwork inside a clipped box with a depth effect. It picks a landscape or
 * portrait image, loads it through a Coil request whose memory key combines the path, the size and
 * a retry version, and falls back to a letter avatar when there is no path. For landscape cards
 * that show a backdrop, a logo or a title is laid over a dark gradient at the bottom. A corner
 * badge can be placed on top of everything.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.MetaPreview
import components.LetterAvatar
import images.rememberImageRetryVersion
import app.theme.AppDimens
import theme.LocalAppColors

@Composable
fun PosterCardArtwork(
    shape: RoundedCornerShape,
    surface: CardDepthSurface,
    depthStyle: CardDepthStyle,
    landscape: Boolean,
    meta: MetaPreview,
    posterWidth: Int,
    posterHeight: Int,
    scale: Dp,
    hideTitle: Boolean,
    showBadge: Boolean,
    crossfade: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(shape)
            .cardDepthEffect(shape, surface, depthStyle, 0f)
    ) {
        val context = LocalContext.current
        val placeholderColor = LocalAppColors.current.cardPlaceholder
        // One painter per placeholder colour serves as the placeholder, error and fallback image.
        val placeholderPainter = remember(placeholderColor) { ColorPainter(placeholderColor) }
        val preferBackdrops = LocalPreferBackdrops.current
        // When backdrops are preferred for landscape cards, the landscape poster is dropped, so
        // the background image is chosen instead.
        val landscapePoster = if (landscape && preferBackdrops) null else meta.landscapePoster

        // Landscape order is landscape poster, then background, then poster. Portrait cards use
        // only the poster.
        val imagePath = if (landscape) {
            landscapePoster ?: meta.background ?: meta.poster
        } else {
            meta.poster
        }

        val imageVersion = rememberImageRetryVersion(imagePath)
        // The request is rebuilt only when the path, the size or the retry version changes.
        val imageRequest = remember(imagePath, posterWidth, posterHeight, imageVersion) {
            val builder = ImageRequest.Builder(context)
                .data(imagePath)
                .crossfade(crossfade)
                .size(posterWidth, posterHeight)
                .memoryCacheKey("${imagePath}_${posterWidth}x${posterHeight}_v$imageVersion")
            // At version 0 there is no earlier entry, so no placeholder key is set.
            if (imageVersion > 0) {
                // Show the previous version from memory while the new one loads.
                builder.placeholderMemoryCacheKey("${imagePath}_${posterWidth}x${posterHeight}_v${imageVersion - 1}")
            }
            val rawPosterUrl = meta.rawPosterUrl
            // When a raw poster URL differs from the chosen path, it is added as an extra to the
            // memory cache key.
            if (!rawPosterUrl.isNullOrBlank() && rawPosterUrl != imagePath) {
                builder.memoryCacheKeyExtras(mapOf("custom_poster_fallback_url" to rawPosterUrl))
            }
            builder.build()
        }

        // A null or blank path skips image loading entirely.
        if (!imagePath.isNullOrBlank()) {
            AsyncImage(
                model = imageRequest,
                contentDescription = meta.name,
                modifier = Modifier.fillMaxSize(),
                placeholder = placeholderPainter,
                error = placeholderPainter,
                fallback = placeholderPainter,
                contentScale = ContentScale.Crop,
            )
        } else {
            LetterAvatar(meta.name)
        }

        // A landscape card with no landscape poster counts as a backdrop. This includes the case
        // where the preferred-backdrop setting dropped it, even if the image finally fell back to
        // the poster.
        val showsBackdrop = landscape && landscapePoster.isNullOrBlank()
        val hasLogo = showsBackdrop && !meta.logo.isNullOrBlank()

        if (hasLogo) {
            // The failure flag resets when the logo changes. Once the logo fails, both the
            // gradient and the logo disappear. The title branch is not taken either, because
            // hasLogo stays true.
            val logoFailed = remember(meta.logo) { mutableStateOf(false) }
            if (!logoFailed.value) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .drawBehind { drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black))) }
                )
                val logoRequest = remember(meta.logo) {
                    ImageRequest.Builder(context)
                        .data(meta.logo)
                        .crossfade(true)
                        .build()
                }
                AsyncImage(
                    model = logoRequest,
                    contentDescription = meta.name,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth(0.62f)
                        .then(if (landscape) Modifier.fillMaxHeight(0.34f) else Modifier.height(scale * 0.34f))
                        .padding(start = 10.dp, end = 10.dp, bottom = AppDimens.overlayInset),
                    onError = { logoFailed.value = true },
                    alignment = Alignment.CenterStart,
                    contentScale = ContentScale.Fit,
                )
            }
        } else if (showsBackdrop && !hideTitle) {
            Box(
                Modifier
                    .fillMaxSize()
                    .drawBehind { drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black))) }
            )
            Text(
                text = meta.name,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth(0.62f)
                    .padding(start = 10.dp, end = 10.dp, bottom = AppDimens.titleInset),
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.titleMedium,
            )
        }

        // zIndex 2 keeps the badge above the image, the gradient and the overlay.
        if (showBadge) {
            CardCornerBadge(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = AppDimens.overlayInset, end = AppDimens.overlayInset)
                    .zIndex(2f)
            )
        }
    }
}
