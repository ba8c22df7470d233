/*
 * Draws one stream as a focusable TV card and keeps small standalone helpers beside it: two
 * addon-filter predicates, a bounded buffer-pool return, an extractor-chain substitution and a
 * label measurement. streamCard gets its focus, selection and badge flags from its caller and
 * reports clicks, focus changes and the Menu key back through callbacks. It keeps no state of its
 * own beyond remembered values. The helpers share nothing with the card or with each other.
 * recycleBuffer is the only one that touches shared state, the BufferPool.buffers deque, and it
 * locks on that deque to do so.
 */
package app.player

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.media3.extractor.Extractor
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.FilterChip
import androidx.tv.material3.Icon
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.addons.AddonOption
import app.extractor.ForwardingExtractor
import app.playback.SkipSegment
import app.settings.BadgePosition
import app.theme.ColorsLocal
import app.theme.CornerRadii
import app.theme.LayoutTokenDefaults
import app.theme.LocalFocusBorder
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.sysalin.tv.R
import com.sysalin.tv.data.local.LibraryGridAdapter
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Stream
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows an optional addon logo on the left, then the name, description and a badge line in a
 * weighted column. isSelected tints the name with the accent color and draws a faint selection
 * border. isCompact cuts the name and the description to one line each instead of two and three.
 * When onLongClick is given, the remote's Menu key fires it, not a held press.
 */
@Composable
fun streamCard(
    stream: Stream,
    focusRequester: FocusRequester?,
    isFocused: Boolean,
    isSelected: Boolean = false,
    showBadges: Boolean,
    isCompact: Boolean,
    badgePosition: BadgePosition?,
    onClick: () -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    onLongClick: (() -> Unit)?
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val unknownLabel = stringResource(R.string.stream_unknown)
    // Uses the localized unknown label when the stream has no display name. The label is also a
    // remember key, so a locale change refreshes the name.
    val name = remember(stream, unknownLabel) { stream.getDisplayNameOrNull() ?: unknownLabel }
    val description = remember(stream) { stream.getDisplayDescription() }
    // Badges count when the stream carries any, or when video size display is on and a size is
    // present. A stream with only a video size and showBadges off shows no badge line.
    val hasBadges = stream.badges.isNotEmpty() || (showBadges && stream.behaviorHints?.videoSize != null)
    // Logo is decoded at twice the displayed size.
    val logoSizePx = remember(density) { with(density) { LayoutTokenDefaults.logoSize.roundToPx() } * 2 }
    val addonLogo = stream.addonLogo
    // Rebuilt only when the logo URL, context or pixel size changes. It is null when the stream
    // has no logo, which also drops the logo and its spacer from the row. The memory cache key
    // includes the pixel size, so each size is cached apart.
    val logoRequest = remember(addonLogo, context, logoSizePx) {
        stream.addonLogo?.let { logo ->
            ImageRequest.Builder(context)
                .data(logo)
                .size(logoSizePx, logoSizePx)
                .memoryCacheKey(logo + "_" + logoSizePx + "x" + logoSizePx)
                .crossfade(true)
                .build()
        }
    }
    // The focus requester is attached only when the caller supplies one; cards without it can
    // still take focus by navigation. Every focus change is reported upward.
    val baseModifier = Modifier
        .fillMaxWidth()
        .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
        .onFocusChanged { onFocusChanged(it.isFocused) }
    val longClickModifier = if (onLongClick != null) {
        // Consumes only the Menu key-down and returns true, so the Card does not also act on it.
        // Every other key returns false and reaches the Card's own click handling.
        Modifier.onKeyEvent { event ->
            if (event.type == KeyEventType.KeyDown && event.key == Key.Menu) {
                onLongClick()
                true
            } else {
                false
            }
        }
    } else {
        Modifier
    }
    // Focused and unfocused container colors are the same, so focus shows only through the 1.04
    // scale and the focus border. When not focused, the border is transparent unless the card is
    // selected, in which case it shows at 65% opacity.
    Card(
        onClick = onClick,
        modifier = baseModifier.then(longClickModifier),
        shape = CardDefaults.shape(shape = RoundedCornerShape(CornerRadii.medium)),
        colors = CardDefaults.colors(
            containerColor = ColorsLocal.current.cardBackground,
            focusedContainerColor = ColorsLocal.current.cardBackground
        ),
        scale = CardDefaults.scale(focusedScale = 1.04f),
        border = CardDefaults.border(
            border = Border(
                border = BorderStroke(
                    LayoutTokenDefaults.selectedBorderWidth,
                    if (isSelected) ColorsLocal.current.selectedBorder.copy(alpha = 0.65f) else Color.Transparent
                ),
                shape = RoundedCornerShape(CornerRadii.medium)
            ),
            focusedBorder = Border(
                border = LocalFocusBorder.current.borderStroke(LayoutTokenDefaults.focusBorderWidth, 1.0f),
                shape = RoundedCornerShape(CornerRadii.medium)
            )
        )
    ) {
        Row(
            modifier = Modifier.padding(LayoutTokenDefaults.spacingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (logoRequest != null) {
                AsyncImage(
                    model = logoRequest,
                    contentDescription = null,
                    modifier = Modifier.size(LayoutTokenDefaults.logoSize),
                    contentScale = ContentScale.Fit
                )
                Spacer(modifier = Modifier.width(LayoutTokenDefaults.spacingSmall))
            }
            // Weight 1 gives the text column all width left after the logo, so long names
            // ellipsize instead of widening the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = name,
                    color = if (isSelected) ColorsLocal.current.accent else Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (isCompact) 1 else 2,
                    style = MaterialTheme.typography.titleSmall
                )
                // A null or blank description adds no line, so the badge line sits directly under
                // the name.
                if (!description.isNullOrBlank()) {
                    Text(
                        text = description,
                        color = ColorsLocal.current.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (isCompact) 1 else 3,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // A null badgePosition hides the badge line even when badges exist; its value is
                // not otherwise read here.
                if (hasBadges && badgePosition != null) {
                    // Joins each badge's string form, plus the video size when showBadges is on,
                    // with a middle dot. Badges "4K" and "HDR" with video size 2048 give "4K · HDR
                    // · 2048".
                    val badgeText = buildList {
                        stream.badges.forEach { add(it.toString()) }
                        if (showBadges) {
                            stream.behaviorHints?.videoSize?.let { add(it.toString()) }
                        }
                    }.joinToString(" \u00b7 ")
                    Text(
                        text = badgeText,
                        color = ColorsLocal.current.textTertiary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
    }
}

/**
 * True when no filter is chosen or none was persisted; otherwise true only when the matcher
 * accepts the addon name. A persisted filter with an addon the matcher rejects gives false, while
 * the same inputs with hasPersistedFilter false give true.
 */
fun matchesAddonFilter(filterAddon: String?, addonName: String?, hasPersistedFilter: Boolean): Boolean {
    return filterAddon == null || !hasPersistedFilter || AddonNameMatcher.matches(addonName, filterAddon)
}

/**
 * Stricter than matchesAddonFilter: it needs a chosen and persisted filter, loading finished, and
 * a matching addon. So it is false whenever matchesAddonFilter passes only because no filter
 * applies.
 */
fun shouldApplyFilter(filterAddon: String?, addonName: String?, hasPersistedFilter: Boolean, isLoading: Boolean): Boolean {
    return filterAddon != null && hasPersistedFilter && !isLoading && AddonNameMatcher.matches(addonName, filterAddon)
}

/**
 * Takes a buffer back into the shared pool only when it is exactly 65536 bytes long. Buffers of
 * any other size are not kept.
 */
fun recycleBuffer(buffer: ByteArray) {
    if (buffer.size != 65536) {
        return
    }
    val pool = BufferPool.buffers
    // The size check and the append happen under one lock, so concurrent callers cannot push the
    // pool past 64 entries. A full pool drops the buffer.
    synchronized(pool) {
        if (pool.size < 64) {
            pool.addLast(buffer)
        }
    }
}

/**
 * Walks down nested ForwardingExtractor wrappers and rebuilds each one with its own config around
 * the result. Only the innermost non-forwarding extractor is swapped for replacement. A receiver
 * that is not a ForwardingExtractor is replaced outright.
 */
fun Extractor.replaceInnerExtractor(replacement: SubstituteExtractor): Extractor {
    if (this is ForwardingExtractor) {
        return ForwardingExtractor(inner.replaceInnerExtractor(replacement), config)
    }
    return replacement
}

/**
 * Measures each trimmed non-empty line, takes the widest, caps it at metrics.maxTextWidth and adds
 * horizontal padding on both sides. Text with no non-empty line gives 0. For example, lines
 * measuring 80 and 120 with a max of 100 and padding of 8 give 8*2 + 100 = 116.
 */
fun measureTextHeight(text: String, metrics: LabelMetrics, measureLine: (String) -> Float): Float {
    val widest = text.lineSequence()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .maxOfOrNull { measureLine(it) }
    if (widest != null) {
        val width = minOf(widest, metrics.maxTextWidth)
        return (metrics.horizontalPadding * 2f + width) * 1.0f
    }
    return 0f
}
