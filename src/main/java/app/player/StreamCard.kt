/*
 * Renders one stream as a focusable TV card. The short overload derives the title, description and
 * addon logo from a Stream and wraps the detailed overload in a Card. The detailed overload lays
 * out a text column and, when enabled, an addon column beside it. Badges go above or below the
 * text depending on the placement. SourceStatusContent draws the title line and is also usable on
 * its own.
 */
package app.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Card
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.image.AddonLogo
import app.image.AddonLogoImage
import app.util2.horizontalAlignmentFor
import app.util2.textDirectionFor
import app.theme.LayoutTokenDefaults
import app.theme.RadiusDefaults
import app.theme.extended
import app.ui2.StreamBadgeViews.BadgeRow
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Stream
import stream.badge.BadgePlacement

/**
 * Lays out the card body without a click target. The caller decides the title and description
 * fallbacks. compactBadges only drops the file size from the badge row, and highlighted is passed
 * through to the title line.
 */
@Composable
internal fun StreamCard(
    title: String?,
    description: String?,
    stream: Stream,
    badgePosition: BadgePlacement,
    showBadges: Boolean,
    compactBadges: Boolean,
    highlighted: Boolean,
    addonLogo: AddonLogo?,
    showAddon: Boolean,
) {
    // The lg token sets both the outer padding and the gap between the text column and the addon
    // column.
    Row(
        modifier = Modifier.fillMaxWidth().padding(LayoutTokenDefaults.tokens.lg.dp),
        horizontalArrangement = Arrangement.spacedBy(LayoutTokenDefaults.tokens.lg.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column whatever width the addon column leaves, so long text
        // cannot push the addon off the card.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(LayoutTokenDefaults.tokens.xs.dp),
        ) {
            // Badges are drawn here only for TOP; BOTTOM is handled after the description, and any
            // other placement draws no badges at all.
            if (showBadges && badgePosition == BadgePlacement.TOP) {
                BadgeRow(
                    badges = stream.badges,
                    sizeBytes = stream.behaviorHints?.videoSize,
                    showSize = !compactBadges,
                )
                // This xxs spacer adds to the column's xs spacing, widening the gap between the
                // badges and the title.
                Spacer(modifier = Modifier.height(LayoutTokenDefaults.tokens.xxs.dp))
            }
            // The title is always laid out left-to-right
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                SourceStatusContent(title = title, highlighted = highlighted)
            }
            // The description is hidden when it duplicates the title. For example, with name and
            // description both null and addonName equal to title "X", the short overload passes
            // "X" for both, so only the title shows.
            when (description) {
                null -> Unit
                title -> Unit
                else -> Text(
                    text = description,
                    modifier = Modifier.align(horizontalAlignmentFor(textDirectionFor(description))),
                    color = MaterialTheme.extended.textSecondary,
                    style = MaterialTheme.typography.bodySmall.copy(
                        textDirection = textDirectionFor(description),
                    ),
                )
            }
            // Bottom badges take an xxs top padding instead of a spacer, since nothing follows
            // them in the column.
            if (showBadges && badgePosition == BadgePlacement.BOTTOM) {
                BadgeRow(
                    badges = stream.badges,
                    sizeBytes = stream.behaviorHints?.videoSize,
                    showSize = !compactBadges,
                    modifier = Modifier.padding(top = LayoutTokenDefaults.tokens.xxs.dp),
                )
            }
        }
        // The addon column has no weight, so it takes only the width of its logo and name.
        if (showAddon) {
            Column(
                horizontalAlignment = Alignment.End,
            ) {
                // Without a logo the addon name still shows, preceded by the same spacer.
                if (addonLogo != null) {
                    AddonLogoImage(
                        source = addonLogo,
                        contentDescription = null,
                        modifier = Modifier
                            .size(LayoutTokenDefaults.tokens.xxl.dp)
                            .clip(RoundedCornerShape(RadiusDefaults.radius.sm.dp)),
                        contentScale = ContentScale.Fit,
                    )
                }
                Spacer(modifier = Modifier.height(LayoutTokenDefaults.tokens.xs.dp))
                // The addon name is cut to one line with an ellipsis so it cannot grow the
                // column's height.
                Text(
                    text = stream.addonName,
                    color = MaterialTheme.extended.textTertiary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall.copy(
                        textDirection = textDirectionFor(stream.addonName),
                    ),
                )
            }
        }
    }
}

/**
 * A stream of the player's episode streams (streamsPanel) or sources panel: a card that plays it when
 * picked, showing its name, description, badges and addon, highlighted while it is the one playing.
 */
@Composable
internal fun StreamCard(stream: Stream, onClick: () -> Unit, modifier: Modifier = Modifier, isCurrent: Boolean = false) {
    Card(onClick = onClick, modifier = modifier) {
        // The title falls back from name to addonName, and the description falls back from
        // description to title. Badges are always placed on top with the size shown.
        StreamCard(
            title = stream.name ?: stream.addonName,
            description = stream.description ?: stream.title,
            stream = stream,
            badgePosition = BadgePlacement.TOP,
            showBadges = true,
            compactBadges = false,
            highlighted = isCurrent,
            addonLogo = stream.addonLogo?.let(::AddonLogo),
            showAddon = true,
        )
    }
}

/** The stream's title on one row, with the "playing" badge while it is the one playing. */
@Composable
internal fun SourceStatusContent(title: String?, highlighted: Boolean) {
    Row(horizontalArrangement = Arrangement.spacedBy(LayoutTokenDefaults.tokens.sm.dp), verticalAlignment = Alignment.CenterVertically) {
        // A null title renders as empty text rather than hiding the row, so the playing label
        // keeps its place.
        Text(text = title.orEmpty(), style = MaterialTheme.typography.titleSmall.copy(textDirection = textDirectionFor(title.orEmpty())))
        if (highlighted) Text(text = stringResource(R.string.sources_playing), color = MaterialTheme.extended.textPrimary)
    }
}
