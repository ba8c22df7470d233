/*
 * Builds the player's stream-info panel from a PlayerMetadata: streamInfoContent lays out up to
 * five sections (source, file, video, audio, subtitle), each opened only when at least one of its
 * gating fields is non-null. Each section is a sectionTitle, a spacer and a row of infoRow cells.
 * Because infoRow draws nothing for a null value, a row holds only the fields that are known.
 * Sizes, resolutions, frame rates, sample rates and bitrates are turned into display text here,
 * and formatBitrate is shared by both bitrate cells.
 */
package app.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.AppSpacing
import app.theme.CornerRadii
import app.theme.LocalAppColors
import app.util.formatInfoValue
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Subtitle

@Composable
fun infoRow(label: String, value: String?, modifier: Modifier = Modifier) {
    // A null value returns before any layout, so neither the label nor the value appears and the
    // cell takes no room in its row.
    if (value == null) {
        return
    }
    Column(modifier = modifier) {
        Text(
            text = label,
            color = LocalAppColors.current.textTertiary,
            style = MaterialTheme.typography.bodySmall
        )
        // The value is kept to one line and cut with an ellipsis, so long file or server names
        // cannot grow the row's height.
        Text(
            text = formatInfoValue(value),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

@Composable
fun sectionTitle(title: String) {
    Text(
        text = title,
        color = LocalAppColors.current.textTertiary,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelMedium
    )
}

@Composable
fun streamInfoContent(info: PlayerMetadata) {
    // The whole source section, including logo, details, engine and server, depends on the name or
    // description alone; a logo or server with neither shows nothing.
    if (info.sourceName != null || info.sourceDescription != null) {
        sectionTitle(stringResource(R.string.stream_info_section_source))
        Spacer(modifier = Modifier.height(AppSpacing.sm))
        Row(verticalAlignment = Alignment.CenterVertically) {
            val logoUrl = info.logoUrl
            // A null or blank logo URL skips both the image and its spacer, so the text starts at
            // the row's edge.
            if (logoUrl != null && logoUrl.isNotBlank()) {
                val request = ImageRequest.Builder(LocalContext.current)
                    .data(info.logoUrl)
                    .crossfade(true)
                    .build()
                AsyncImage(
                    model = request,
                    contentDescription = info.sourceName,
                    modifier = Modifier.size(36.dp).clip(RoundedCornerShape(CornerRadii.small)),
                    contentScale = ContentScale.Fit
                )
                Spacer(modifier = Modifier.width(AppSpacing.xs))
            }
            Column {
                val sourceName = info.sourceName
                if (sourceName != null) {
                    Text(
                        text = sourceName,
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.headlineMedium
                    )
                }
                val description = info.sourceDescription
                // The description is dropped when it equals the name, which avoids the same text
                // twice. Newlines become " · " separators so it fits one line, e.g. "1080p\nHDR"
                // shows as "1080p · HDR".
                if (description != null && description != info.sourceName) {
                    Text(
                        text = description.replace("\n", " \u00b7 "),
                        color = LocalAppColors.current.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
        val details = info.sourceDetails
        if (details != null && details.isNotBlank()) {
            Text(
                text = details.replace("\n", " \u00b7 "),
                modifier = Modifier.padding(top = AppSpacing.sm),
                color = LocalAppColors.current.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        if (info.playerEngine != null || info.server != null) {
            Spacer(modifier = Modifier.height(AppSpacing.xs))
            Row(horizontalArrangement = Arrangement.spacedBy(36.dp)) {
                infoRow(stringResource(R.string.stream_info_player_engine), info.playerEngine)
                // The weight without fill lets the server cell use at most the width left after
                // the engine cell. Long server text is then ellipsized instead of pushing the row
                // wider.
                infoRow(
                    stringResource(R.string.stream_info_server),
                    info.server,
                    Modifier.weight(1f, fill = false)
                )
            }
        }
        Spacer(modifier = Modifier.height(AppSpacing.lg))
    }
    if (info.fileName != null || info.fileSize != null) {
        sectionTitle(stringResource(R.string.stream_info_section_file))
        Spacer(modifier = Modifier.height(AppSpacing.sm))
        Row(horizontalArrangement = Arrangement.spacedBy(36.dp)) {
            // With fill the file name takes all width the size cell leaves, so the size sits at
            // the row's end.
            infoRow(
                stringResource(R.string.stream_info_filename),
                info.fileName,
                Modifier.weight(1f, fill = true)
            )
            // Binary steps of 1024 are used, with one decimal in the default locale, e.g.
            // 1,610,612,736 bytes gives 1.5 in the GB string. Below 1024 the raw byte count is
            // passed to the B string.
            val sizeText = info.fileSize?.let { bytes ->
                when {
                    bytes >= 1073741824L -> stringResource(R.string.unit_size_gb, "%.1f".format(bytes / 1.073741824E9))
                    bytes >= 1048576L -> stringResource(R.string.unit_size_mb, "%.1f".format(bytes / 1.048576E6))
                    bytes >= 1024L -> stringResource(R.string.unit_size_kb, "%.1f".format(bytes / 1024.0))
                    else -> stringResource(R.string.unit_size_b, bytes)
                }
            }
            infoRow(stringResource(R.string.stream_info_size), sizeText)
        }
        Spacer(modifier = Modifier.height(AppSpacing.lg))
    }
    // Height is not a gate; the resolution cell needs both width and height, so a known width
    // alone opens the section without a resolution.
    if (info.videoCodec != null || info.width != null || info.frameRate != null || info.bitrate != null ||
        info.fileBitrate != null
    ) {
        sectionTitle(stringResource(R.string.stream_info_section_video))
        Spacer(modifier = Modifier.height(AppSpacing.sm))
        Row(horizontalArrangement = Arrangement.spacedBy(36.dp)) {
            infoRow(stringResource(R.string.stream_info_codec), info.videoCodec)
            val width = info.width
            val height = info.height
            val resolution = if (width != null && height != null) {
                val longest = maxOf(width, height)
                // The class comes from the longer side, so portrait and landscape frames rank
                // alike: 1920×800 gives "1080p" and 3840×1600 gives "4K". Below 800 the shorter
                // side names it, e.g. 640×360 gives "360p".
                val quality = when {
                    longest >= 3600 -> "4K"
                    longest >= 2400 -> "1440p"
                    longest >= 1800 -> "1080p"
                    longest >= 1200 -> "720p"
                    longest >= 800 -> "480p"
                    else -> "${minOf(width, height)}p"
                }
                "$width \u00d7 $height ($quality)"
            } else {
                null
            }
            infoRow(stringResource(R.string.stream_info_resolution), resolution)
            infoRow(
                stringResource(R.string.stream_info_frame_rate),
                info.frameRate?.let { "%.3f fps".format(it) }
            )
            val bitrate = info.bitrate
            // The stream bitrate wins when known. The file bitrate is shown only in its absence,
            // and under its own label so the two are not confused.
            if (bitrate != null) {
                infoRow(stringResource(R.string.stream_info_bitrate), formatBitrate(bitrate))
            } else {
                infoRow(
                    stringResource(R.string.stream_info_bitrate_file),
                    info.fileBitrate?.let { formatBitrate(it) }
                )
            }
        }
        Spacer(modifier = Modifier.height(AppSpacing.lg))
    }
    if (info.audioCodec != null || info.audioChannels != null || info.audioLanguage != null ||
        info.sampleRate != null
    ) {
        sectionTitle(stringResource(R.string.stream_info_section_audio))
        Spacer(modifier = Modifier.height(AppSpacing.sm))
        Row(horizontalArrangement = Arrangement.spacedBy(36.dp)) {
            infoRow(stringResource(R.string.stream_info_codec), info.audioCodec)
            infoRow(stringResource(R.string.stream_info_channels), info.audioChannels)
            infoRow(
                stringResource(R.string.stream_info_sample_rate),
                info.sampleRate?.let { "${it / 1000} kHz" }
            )
            infoRow(
                stringResource(R.string.stream_info_language),
                info.audioLanguage?.let { Subtitle.languageCodeToName(it) }
            )
        }
        Spacer(modifier = Modifier.height(AppSpacing.lg))
    }
    // The subtitle source is not a gate, so a source with no name, codec or language shows no
    // section. Being last, this section adds no trailing spacer.
    if (info.subtitleName != null || info.subtitleCodec != null || info.subtitleLanguage != null) {
        sectionTitle(stringResource(R.string.stream_info_section_subtitle))
        Spacer(modifier = Modifier.height(AppSpacing.sm))
        Row(horizontalArrangement = Arrangement.spacedBy(36.dp)) {
            infoRow(stringResource(R.string.stream_info_name), info.subtitleName)
            infoRow(stringResource(R.string.stream_info_codec), info.subtitleCodec)
            infoRow(
                stringResource(R.string.stream_info_language),
                info.subtitleLanguage?.let { Subtitle.languageCodeToName(it) }
            )
            infoRow(stringResource(R.string.stream_info_source), info.subtitleSource)
        }
    }
}

/**
 * Uses decimal steps of 1000, unlike the binary file sizes: 5,400,000 gives "5.4 Mbps", 320,400
 * gives "320 kbps", and values under 1000 print as plain integers.
 */
fun formatBitrate(bps: Int): String {
    return when {
        bps >= 1000000 -> "%.1f Mbps".format(bps / 1e6)
        bps >= 1000 -> "%.0f kbps".format(bps / 1000.0)
        else -> "$bps bps"
    }
}
