/*
 * Renders a row of stream badge images plus an optional file-size label, loading the images
 * through one shared image loader. BadgeRow filters the badges and lays out BadgeImage and
 * SizeLabel calls inside an optionally fading, optionally scrolling box. BadgeImage reuses or
 * builds an image request keyed by URL and pixel size, and the first BadgeImage to compose creates
 * the loader. SizeLabel turns a byte count into binary gigabyte or megabyte text. The loader and
 * the request map live in the object, so they outlast any one screen.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.LayoutTokenDefaults
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.disk.DiskCache
import coil3.disk.directory
import coil3.memory.MemoryCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.allowRgb565
import coil3.request.crossfade
import coil3.size.Precision
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.StreamBadge
import java.util.HashMap
import kotlin.math.round

object StreamBadgeViews {
    /**
     * Null until the first BadgeImage builds it, and reused by every later call after that.
     */
    private var imageLoader: ImageLoader? = null
    /**
     * Maps each cache key to its built request. Nothing in this object removes entries, so each
     * distinct URL and size combination stays for as long as the object lives.
     */
    private val imageCache: HashMap<String, ImageRequest> = HashMap<String, ImageRequest>(32, 0.75f)
    private val badgeShape: RoundedCornerShape = RoundedCornerShape(6.dp)
    /**
     * Its only use is as the marquee velocity, which basicMarquee reads in dp per second.
     */
    private val badgeSize: Dp = 45.dp

    @Composable
    fun BadgeRow(
        badges: List<StreamBadge>,
        sizeBytes: Long?,
        showSize: Boolean,
        animate: Boolean = false,
        centered: Boolean = false,
        modifier: Modifier = Modifier
    ) {
        // Badges with a blank URL are dropped. The result is remembered per list, so filtering
        // reruns only when badges changes.
        val filter = remember(badges) { badges.filter { it.imageURL.isNotBlank() } }
        val longValue = if (showSize) sizeBytes else null
        // Nothing is emitted when no image remains and there is no size to show.
        if (!filter.isEmpty() || longValue != null) {
            val targetValue: Float
            if (animate) {
                val alphaAnimatable = remember { Animatable(0.0f) }
                // LaunchedEffect(Unit) runs once while this call stays in composition, so the
                // fade-in plays only on entry.
                LaunchedEffect(Unit) {
                    alphaAnimatable.animateTo(1.0f)
                }
                targetValue = alphaAnimatable.value
            } else {
                targetValue = 1.0f
            }
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .clipToBounds()
                    .then(
                        if (centered) {
                            // When centered is set, the row scrolls as an endless marquee with 36
                            // dp between repeats. The contents themselves stay start-aligned.
                            Modifier.basicMarquee(
                                iterations = Int.MAX_VALUE,
                                spacing = MarqueeSpacing(36.dp),
                                velocity = badgeSize
                            )
                        } else {
                            Modifier
                        }
                    )
                    .then(if (targetValue < 1.0f) Modifier.alpha(targetValue) else Modifier),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(
                    modifier = Modifier.wrapContentWidth(unbounded = true),
                    horizontalArrangement = Arrangement.spacedBy(LayoutTokenDefaults.tokens.md.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    for (badge in filter) {
                        BadgeImage(badge)
                    }
                    if (longValue != null) {
                        SizeLabel(longValue)
                    }
                }
            }
        }
    }

    @Composable
    fun BadgeImage(badge: StreamBadge) {
        val context = LocalContext.current
        val density = LocalDensity.current
        // A fill is used only when tagStyle is "filled" in any letter case and tagColor parses as
        // a color. Otherwise no background is drawn.
        val filledTagColor = remember(badge.tagColor, badge.tagStyle) {
            parseHexColor(badge.tagColor)?.takeIf { badge.tagStyle.equals("filled", ignoreCase = true) }
        }
        val borderColor = remember(badge.borderColor) { parseHexColor(badge.borderColor) }
        // Both pixel sizes are twice the displayed dp size. For example, at density 2.0, 92 dp is
        // 184 px, so widthPx is 368.
        val heightPx = remember(density) { with(density) { LayoutTokenDefaults.tokens.xxs.dp.roundToPx() } * 2 }
        val widthPx = remember(density) { with(density) { 92.dp.roundToPx() } * 2 }
        // Including the pixel size keeps requests for different densities apart. The disk key
        // below is only the URL, so one downloaded file serves every size.
        val cacheKey = badge.imageURL + "_" + widthPx + "x" + heightPx
        // Requests are shared across recompositions so the same decoded size is reused.
        val request = remember(cacheKey) {
            // A request stored here keeps only the application context, not a screen's.
            imageCache.getOrPut(cacheKey) {
                ImageRequest.Builder(context.applicationContext)
                    .data(badge.imageURL)
                    .size(widthPx, heightPx)
                    .memoryCacheKey(cacheKey)
                    .diskCacheKey(badge.imageURL)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .crossfade(false)
                    .build()
            }
        }
        Box(
            modifier = Modifier
                .height(20.dp)
                .then(if (filledTagColor != null) Modifier.background(filledTagColor, badgeShape) else Modifier)
                .then(
                    if (borderColor != null) {
                        Modifier.border(LayoutTokenDefaults.tokens.hairline.dp, borderColor, badgeShape)
                    } else {
                        Modifier
                    }
                )
                .padding(horizontal = 3.dp, vertical = LayoutTokenDefaults.tokens.xs.dp),
            contentAlignment = Alignment.Center
        ) {
            // Settings such as the cache directory come from whichever context reaches this point
            // first. Every later badge reuses that loader.
            val loader = imageLoader ?: ImageLoader.Builder(context.applicationContext)
                .components {
                    add(OkHttpNetworkFetcherFactory())
                }
                .memoryCache { MemoryCache.Builder().maxSizePercent(context).build() }
                .diskCache { DiskCache.Builder().directory(context.cacheDir.resolve("image_cache")).build() }
                .precision(Precision.EXACT)
                .crossfade(false)
                .allowHardware(true)
                .allowRgb565(true)
                .build()
                .also {
                    imageLoader = it
                }
            AsyncImage(
                model = request,
                contentDescription = badge.name,
                imageLoader = loader,
                modifier = Modifier
                    .height(LayoutTokenDefaults.tokens.xxs.dp)
                    .widthIn(34.dp, 92.dp)
                    .clip(badgeShape),
                contentScale = ContentScale.Fit
            )
        }
    }

    @Composable
    fun SizeLabel(bytes: Long) {
        val gbFormat = stringResource(R.string.unit_size_gb)
        val mbFormat = stringResource(R.string.unit_size_mb)
        val formatted = remember(bytes, gbFormat, mbFormat) {
            // The divisor is 1024³, so sizes are in binary gigabytes. For example, 2,500,000,000
            // bytes is about 2.33 and is shown as 2.3.
            val gigabytes = bytes.toDouble() / 1.073741824E9
            if (gigabytes >= 1.0) {
                // Rounded to one decimal and passed as Double text, so exactly 2 GiB reads "2.0".
                String.format(gbFormat, (round(gigabytes * 10.0) / 10.0).toString())
            } else {
                // Below one gigabyte, the count is divided by 1024² and rounded to whole
                // megabytes. For example, 500,000,000 bytes gives 476.8, which is shown as 477.
                String.format(mbFormat, round(bytes.toDouble() / 1.048576E6).toInt().toString())
            }
        }
        Box(
            modifier = Modifier
                .height(20.dp)
                .clip(badgeShape)
                .background(Color(0xFF0A0C0C), badgeShape)
                .border(LayoutTokenDefaults.tokens.hairline.dp, Color(0xFF0A0C0C), badgeShape)
                .padding(horizontal = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.streams_size, formatted),
                color = Color.Gray,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }

    /**
     * Accepts RRGGBB, which is made opaque by prefixing FF alpha, or AARRGGBB, with or without a
     * leading "#". For example, "#1E88E5" becomes FF1E88E5, which Color(Long) reads as ARGB. Any
     * other length, or text that is not hex, gives null.
     */
    private fun parseHexColor(value: String): Color? {
        val trim = value.trim()
        var str = trim.removePrefix("#")
        if (str.length != 6) {
            if (str.length != 8) {
                return null
            }
        } else {
            str = "FF" + str
        }
        return str.toLongOrNull(16)?.let { Color(it) }
    }
}
