/*
 * Renders one of several kinds of card content for a TV interface, chosen by the integer kind. For
 * each kind, payload and extra are cast to the types that kind expects, and selected changes
 * colours, icons or enabled state. An instance is itself a composable function, so it can be
 * passed wherever a composable lambda taking one argument is expected, and it never reads that
 * argument. Kinds 5, 7 and 8 hand off to private render helpers, and any kind outside 0 to 8 uses
 * the cloud library item layout. Kinds 4, 5 and 7 read focus from a MutableState held in extra,
 * and kind 8 reads library state there, so changes to those states recompose the card.
 */
package app.player

import android.media.MediaCodecList
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Switch
import androidx.tv.material3.SwitchDefaults
import androidx.tv.material3.Text
import app.welvelix.WelveLixItem
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.SettingsUiStyle
import diagnostics.DiagnosticsInfo
import i18n.LanguageNames
import icons.Overlays
import library.LibrarySection
import app.library2.LibraryUiState
import library.cloudLibrarySizeLabel
import library.cloudLibraryTypeLabel
import preview.CWPreviewCard
import preview.CWPreviewPoster
import preview.CWPreviewWide
import preview.ClassicLayoutPreview
import preview.GridLayoutPreview
import preview.ModernLayoutPreview
import settings.DiagnosticsRow
import settings.DiagnosticsSectionTitle
import settings.formatDiagnosticValue
import theme.AppDimens
import theme.LocalAppColors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds the four values every branch reads. The meaning of payload and extra depends entirely on
 * kind, and a value of the wrong type makes the cast in that branch fail when the card is
 * composed. For example, kind 1 needs an AudioTrackInfo and a String, while kind 6 needs two
 * no-argument lambdas.
 */
class ComposableCardContent(
    val kind: Int,
    val payload: Any?,
    val extra: Any?,
    val selected: Boolean,
) : @Composable (Any) -> Unit {
    /**
     * Reorders its arguments into the primary constructor: the enum becomes payload and the state
     * becomes extra. This fits kinds 4, 5 and 7, whose branches cast payload to an enum and extra
     * to a MutableState of Boolean, and kind 8, which reads a MutableState of LibraryUiState.
     */
    constructor(value: Enum<*>, selected: Boolean, state: MutableState<*>, kind: Int) : this(kind, value, state, selected)
    /**
     * Also only reorders its arguments. It is set apart from the primary constructor by its
     * parameter order, String?, Boolean, Int, Any?, so the caller names the optional text first
     * and the payload last.
     */
    constructor(extra: String?, selected: Boolean, kind: Int, payload: Any?) : this(kind, payload, extra, selected)
    /**
     * Builds a toggle row by fixing kind to 2. The switch's checked value goes into selected, the
     * title into extra and the subtitle into payload, matching the casts in that branch.
     */
    constructor(checked: Boolean, title: String, subtitle: String) : this(2, subtitle, title, checked)

    /**
     * Picks the layout from kind. Each branch casts payload and extra to its own types before
     * drawing anything, so a mismatch fails on the first composition rather than when the card is
     * built.
     */
    @Composable
    override fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                // Kind 0 draws a single centred icon. A selected icon is pure white, and any other
                // is white at 35 percent alpha.
                val icon = payload as ImageVector
                val description = extra as String
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Icon(
                        imageVector = icon,
                        contentDescription = description,
                        tint = if (selected) Color.White else Color.White.copy(alpha = 0.35f),
                    )
                }
            }

            1 -> {
                // Kind 1 draws an audio track row. The title, language line and badge each use
                // their own colours: focused-content shades when selected, white shades otherwise.
                val track = payload as AudioTrackInfo
                val badge = extra as String
                val titleColor = if (selected) LocalAppColors.current.focusedContent else Color.White
                val languageColor = if (selected) {
                    LocalAppColors.current.focusedContent.copy(alpha = 0.82f)
                } else {
                    Color.White.copy(alpha = 0.72f)
                }
                val badgeColor = if (selected) {
                    LocalAppColors.current.focusedContent.copy(alpha = 0.72f)
                } else {
                    LocalAppColors.current.textTertiary
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = AppDimens.spacingLg, vertical = AppDimens.spacingMd),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(AppDimens.spacingSm),
                    ) {
                        // The label is always shown. The language and badge lines below it appear
                        // only when they have text, so a track with neither takes up a single line
                        // of text.
                        Text(text = track.label, color = titleColor, style = MaterialTheme.typography.titleMedium)
                        val language = track.language
                        // "und" marks an undetermined language tag
                        if (!language.isNullOrBlank() && language != "und") {
                            Text(text = LanguageNames.of(language), color = languageColor, style = MaterialTheme.typography.bodySmall)
                        }
                        // A blank badge string shows nothing at all, so callers can pass an empty
                        // string when there is no badge.
                        if (badge.isNotBlank()) {
                            Text(text = badge, color = badgeColor, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                    // The trailing check icon marks the selected track. Unselected rows have no
                    // icon, and the weighted column takes up the freed width.
                    if (selected) {
                        Icon(imageVector = Overlays.checkIcon(), contentDescription = null, tint = LocalAppColors.current.focusedContent)
                    }
                }
            }

            2 -> {
                // Kind 2 is a title, subtitle and switch row. Note that payload holds the subtitle
                // and extra holds the title, which is the reverse of the toggle constructor's
                // parameter order.
                val subtitle = payload as String
                val title = extra as String
                Row(
                    modifier = Modifier.fillMaxWidth().padding(20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = title, color = LocalAppColors.current.textPrimary, style = MaterialTheme.typography.titleMedium)
                        Spacer(modifier = Modifier.height(AppDimens.spacingSm))
                        Text(text = subtitle, color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodySmall)
                    }
                    Spacer(modifier = Modifier.width(AppDimens.spacingLg))
                    // With onCheckedChange set to null, the switch takes no input of its own and
                    // only shows the selected value. Flipping it means building the card again
                    // with a new checked value.
                    Switch(
                        checked = selected,
                        onCheckedChange = null,
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = LocalAppColors.current.primary,
                            checkedTrackColor = LocalAppColors.current.primary.copy(alpha = 0.3f),
                            uncheckedThumbColor = LocalAppColors.current.textSecondary,
                            uncheckedTrackColor = LocalAppColors.current.surface,
                        ),
                    )
                }
            }

            3 -> {
                // Kind 3 lists hardware and playback diagnostics. Extra is the placeholder text
                // used when the device name or display mode cannot be worked out.
                val info = payload as DiagnosticsInfo
                val placeholder = extra as String
                DiagnosticsSectionTitle(
                    stringResource(R.string.diag_section_source_hardware),
                    stringResource(R.string.diag_section_source_hardware_sub),
                )
                DiagnosticsRow(label = stringResource(R.string.diag_label_host), value = info.host)
                // A timestamp of 0 counts as never recorded and shows an em dash. Any other value
                // is shown as epoch milliseconds, using Locale.US digits and the device's default
                // time zone.
                DiagnosticsRow(
                    label = stringResource(R.string.diag_label_when),
                    value = if (info.timestamp == 0L) {
                        "\u2014"
                    } else {
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(info.timestamp))
                    },
                )
                // The trim calls matter for the rules below: a manufacturer made only of spaces
                // counts as blank, and the startsWith test compares the trimmed text.
                val manufacturer = Build.MANUFACTURER?.trim().orEmpty()
                val model = Build.MODEL?.trim().orEmpty()
                // Prefix the model with the manufacturer unless the model already names it
                val device = when {
                    // Worked examples: manufacturer "acme" and model "box1" give "acme box1",
                    // which is capitalised to "Acme box1". Model "Acme Box" already starts with
                    // "acme", ignoring case, so it stays as is. If both are blank, the placeholder
                    // is shown, and it is capitalised too if it starts with a lowercase letter.
                    model.isBlank() -> manufacturer.ifBlank { placeholder }
                    manufacturer.isBlank() -> model
                    model.startsWith(manufacturer, ignoreCase = true) -> model
                    else -> "$manufacturer $model"
                }.replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase(Locale.US) else char.toString() }
                DiagnosticsRow(label = stringResource(R.string.diag_label_device), value = device)
                // Empty unless displayCapsKnown is true, in which case it falls back to the
                // placeholder. HDR10+ takes the place of HDR10 rather than being added to it. For
                // example, DV with HDR10 gives "DV HDR10", and no flag at all gives "SDR". The
                // trailing space is trimmed.
                val displayMode = buildString {
                    // Example: with only hdr10Plus and hdr10 set, the text is "HDR10+". With
                    // displayCapsKnown false, nothing is appended, so the blank result becomes the
                    // placeholder.
                    if (info.displayCapsKnown) {
                        if (info.dolbyVision) append("DV ")
                        if (info.hdr10Plus) append("HDR10+ ")
                        else if (info.hdr10) append("HDR10 ")
                        if (!info.dolbyVision && !info.hdr10 && !info.hdr10Plus) append("SDR")
                    }
                }.trim().ifBlank { placeholder }
                // Selected is passed to formatDiagnosticValue together with each value, so how a
                // value looks can change with selection.
                DiagnosticsRow(stringResource(R.string.diag_label_display), formatDiagnosticValue(displayMode, selected))
                DiagnosticsRow(
                    stringResource(R.string.diag_label_dv7_decoder),
                    formatDiagnosticValue(
                        if (info.dv7DecoderAvailable) {
                            stringResource(R.string.diag_value_available)
                        } else {
                            stringResource(R.string.diag_value_not_available)
                        },
                        selected,
                    ),
                )
                // Without a reported decoder, probe the platform decoders for Dolby Vision support
                val dvDecoder = info.dvDecoderName ?: runCatching {
                    // REGULAR_CODECS is used rather than ALL_CODECS. Encoders are skipped, and
                    // only the first matching decoder is kept. Any exception from the platform
                    // query is caught by runCatching and ends as null, so the row then shows the
                    // none string.
                    MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
                        .filter { codec -> !codec.isEncoder }
                        .firstOrNull { codec ->
                            codec.supportedTypes.any { type -> type.equals("video/dolby-vision", ignoreCase = true) }
                        }
                        ?.name
                }.getOrNull()?.let { name -> stringResource(R.string.diag_value_decoder_hidden, name) }
                DiagnosticsRow(
                    stringResource(R.string.diag_label_dv_decoder),
                    formatDiagnosticValue(
                        dvDecoder ?: stringResource(R.string.diag_value_none),
                        selected,
                    ),
                )
                DiagnosticsRow(
                    stringResource(R.string.diag_label_dv_bridge),
                    formatDiagnosticValue(
                        if (info.dvBridgeReady) {
                            stringResource(R.string.diag_value_ready)
                        } else {
                            stringResource(R.string.diag_value_not_ready)
                        },
                        selected,
                    ),
                )
                // The bridge version and reason rows are added only while the card is selected,
                // and each one only when its value is not null. An unselected card therefore shows
                // fewer rows.
                if (selected) {
                    info.dvBridgeVersion?.let { DiagnosticsRow(stringResource(R.string.diag_label_bridge_version), it) }
                    info.dvBridgeReason?.let { DiagnosticsRow(stringResource(R.string.diag_label_bridge_reason), it) }
                }
            }

            4 -> {
                // Kind 4 shows a preview of a continue-watching card style in a fixed 112 dp area,
                // with its name below.
                val style = payload as ContinueWatchingCardStyle
                @Suppress("UNCHECKED_CAST")
                val focused = extra as MutableState<Boolean>
                Column(
                    modifier = Modifier.fillMaxWidth().padding(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Box(modifier = Modifier.fillMaxWidth().height(112.dp)) {
                        // These when expressions have no else branch, so they must cover every
                        // ContinueWatchingCardStyle value. Adding a style means adding a preview
                        // here and a label in the Text below.
                        when (style) {
                            ContinueWatchingCardStyle.CARD ->
                                CWPreviewCard(modifier = Modifier.fillMaxSize())
                            ContinueWatchingCardStyle.WIDE ->
                                CWPreviewWide(modifier = Modifier.fillMaxSize())
                            ContinueWatchingCardStyle.POSTER ->
                                CWPreviewPoster(modifier = Modifier.fillMaxSize())
                        }
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (selected) {
                            Icon(
                                imageVector = Overlays.checkIcon(),
                                contentDescription = null,
                                modifier = Modifier.size(AppDimens.spacingXl).padding(end = 6.dp),
                                tint = LocalAppColors.current.accent,
                            )
                        }
                        Text(
                            style = MaterialTheme.typography.labelLarge,
                            text = when (style) {
                                ContinueWatchingCardStyle.CARD -> stringResource(R.string.layout_cw_card_style_card)
                                ContinueWatchingCardStyle.WIDE -> stringResource(R.string.layout_cw_card_style_wide)
                                ContinueWatchingCardStyle.POSTER -> stringResource(R.string.layout_cw_card_style_poster)
                            },
                            color = if (selected || focused.value) {
                                LocalAppColors.current.textPrimary
                            } else {
                                LocalAppColors.current.textSecondary
                            },
                        )
                    }
                }
            }

            // Kind 5 expects a SettingsUiStyle payload and a MutableState of Boolean in extra.
            5 -> renderSettingsStyleCard()

            6 -> {
                @Suppress("UNCHECKED_CAST")
                val confirm = payload as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val cancel = extra as () -> Unit
                // Selected disables only the confirm button. Cancel has no enabled argument and so
                // stays clickable.
                Button(
                    onClick = confirm,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !selected,
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(stringResource(R.string.dialog_delete))
                    }
                }
                Button(
                    onClick = cancel,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.colors(
                        containerColor = LocalAppColors.current.surface,
                        contentColor = LocalAppColors.current.textPrimary,
                    ),
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(stringResource(R.string.dialog_cancel))
                    }
                }
            }

            // Kind 7 expects a HomeLayout payload and a MutableState of Boolean in extra.
            7 -> renderHomeLayoutCard()

            // Kind 8 expects a LibrarySection payload and a MutableState of LibraryUiState in
            // extra.
            8 -> renderLibraryItem()

            else -> {
                // Every other kind value ends up here. Details may be null, in which case that
                // line is simply left out.
                val item = payload as WelveLixItem
                val details = extra as String?
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(9.dp),
                ) {
                    Text(
                        style = MaterialTheme.typography.titleSmall,
                        text = item.title,
                        color = LocalAppColors.current.textPrimary,
                        fontWeight = FontWeight.Bold,
                    )
                    details?.let {
                        Text(
                            style = MaterialTheme.typography.bodyMedium,
                            text = it,
                            color = LocalAppColors.current.textSecondary,
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The parts are joined with a spaced bullet, and any part that is null is
                        // dropped. A blank provider is dropped, and a null or blank status shows
                        // the ready string. Example: provider "" and status null give type, ready
                        // text and size, separated by bullets.
                        Text(
                            style = MaterialTheme.typography.bodySmall,
                            text = listOfNotNull(
                                item.provider.takeIf { it.isNotBlank() },
                                cloudLibraryTypeLabel(item.type),
                                item.status?.takeIf { it.isNotBlank() } ?: stringResource(R.string.cloud_library_status_ready),
                                cloudLibrarySizeLabel(item.sizeBytes),
                            ).joinToString(" \u2022 "),
                            modifier = Modifier.weight(1f),
                            color = LocalAppColors.current.textTertiary,
                        )
                        // Selected takes priority over the file count and shows the opening text.
                        // Otherwise the text covers zero files, exactly one file, or a formatted
                        // count for two or more.
                        val availabilityText = when {
                            selected -> stringResource(R.string.cloud_library_opening)
                            item.playableFiles.isEmpty() -> stringResource(R.string.cloud_library_no_playable_files)
                            item.playableFiles.size == 1 -> stringResource(R.string.cloud_library_one_playable_file)
                            else -> stringResource(
                                R.string.cloud_library_playable_file_count,
                                item.playableFiles.size,
                            )
                        }
                        Text(
                            style = MaterialTheme.typography.labelMedium,
                            text = availabilityText,
                            color = if (item.playableFiles.isEmpty()) {
                                LocalAppColors.current.textTertiary
                            } else {
                                LocalAppColors.current.success
                            },
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun renderSettingsStyleCard() {
        val style = payload as SettingsUiStyle
        @Suppress("UNCHECKED_CAST")
        val focused = extra as MutableState<Boolean>
        Column(modifier = Modifier.fillMaxWidth().padding(AppDimens.spacingLg)) {
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = when (style) {
                        SettingsUiStyle.CLASSIC -> stringResource(R.string.settings_style_classic)
                        SettingsUiStyle.ZEN -> stringResource(R.string.settings_style_zen)
                        SettingsUiStyle.HORIZON -> stringResource(R.string.settings_style_horizon)
                    },
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = if (focused.value || selected) {
                        LocalAppColors.current.textPrimary
                    } else {
                        LocalAppColors.current.textSecondary
                    },
                    maxLines = 1,
                    style = MaterialTheme.typography.labelLarge,
                )
                if (selected) {
                    Icon(
                        imageVector = Overlays.checkIcon(),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp).align(Alignment.CenterEnd),
                        tint = LocalAppColors.current.primary,
                    )
                }
            }
            Spacer(modifier = Modifier.height(AppDimens.spacingXs))
            Text(
                text = when (style) {
                    SettingsUiStyle.CLASSIC -> stringResource(R.string.settings_style_classic_desc)
                    SettingsUiStyle.ZEN -> stringResource(R.string.settings_style_zen_desc)
                    SettingsUiStyle.HORIZON -> stringResource(R.string.settings_style_horizon_desc)
                },
                color = LocalAppColors.current.textTertiary,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    @Composable
    private fun renderHomeLayoutCard() {
        val layout = payload as HomeLayout
        @Suppress("UNCHECKED_CAST")
        val focused = extra as MutableState<Boolean>
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(AppDimens.spacingXl),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(modifier = Modifier.fillMaxWidth().height(200.dp)) {
                    when (layout) {
                        HomeLayout.CLASSIC -> ClassicLayoutPreview(modifier = Modifier.fillMaxSize())
                        HomeLayout.GRID -> GridLayoutPreview(modifier = Modifier.fillMaxSize())
                        HomeLayout.MODERN -> ModernLayoutPreview(modifier = Modifier.fillMaxSize())
                    }
                }
                Spacer(modifier = Modifier.height(AppDimens.spacingXl))
                Text(
                    text = when (layout) {
                        HomeLayout.CLASSIC -> stringResource(R.string.layout_classic)
                        HomeLayout.GRID -> stringResource(R.string.layout_grid)
                        HomeLayout.MODERN -> stringResource(R.string.layout_modern)
                    },
                    color = if (selected || focused.value) {
                        LocalAppColors.current.textPrimary
                    } else {
                        LocalAppColors.current.textSecondary
                    },
                    style = MaterialTheme.typography.titleLarge,
                )
                Spacer(modifier = Modifier.height(AppDimens.spacingSm))
                Text(
                    text = when (layout) {
                        HomeLayout.CLASSIC -> stringResource(R.string.layout_classic_desc)
                        HomeLayout.GRID -> stringResource(R.string.layout_grid_desc)
                        HomeLayout.MODERN -> stringResource(R.string.layout_modern_desc)
                    },
                    color = LocalAppColors.current.textTertiary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (selected) {
                // Unlike the other check icons in this class, this one has a content description.
                // Accessibility services can therefore announce the selected layout.
                Icon(
                    imageVector = Overlays.checkIcon(),
                    contentDescription = stringResource(R.string.cd_selected),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(AppDimens.spacingMd)
                        .size(AppDimens.spacingXxl),
                    tint = LocalAppColors.current.accent,
                )
            }
        }
    }

    @Composable
    private fun renderLibraryItem() {
        val section = payload as LibrarySection
        @Suppress("UNCHECKED_CAST")
        val state = extra as MutableState<LibraryUiState>
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.library_title),
                color = if (selected) LocalAppColors.current.textPrimary else Color.Unspecified,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp,
                style = MaterialTheme.typography.headlineMedium,
            )
            // The Cloud and Servers sections win over the source mode. Otherwise the first
            // matching source mode picks a fixed uppercase label. SYSALIN applies only when account
            // sync is on and no listed source mode matched, and local is the last fallback.
            val sourceLabel = when {
                // Only the two section string resources are uppercased in code. The source mode
                // labels are fixed literals, and the local label is shown exactly as its resource
                // is written.
                section == LibrarySection.Cloud -> stringResource(R.string.library_source_cloud).uppercase()
                section == LibrarySection.Servers -> stringResource(R.string.library_source_servers).uppercase()
                state.value.sourceMode == LibrarySourceMode.TRAKT -> "TRAKT"
                state.value.sourceMode == LibrarySourceMode.IXRIVO -> "IXRIVO"
                state.value.sourceMode == LibrarySourceMode.PRIVAVIA -> "PRIVAVIA"
                state.value.isAccountSyncEnabled -> "SYSALIN"
                else -> stringResource(R.string.library_source_local)
            }
            Text(
                text = sourceLabel,
                color = if (selected) LocalAppColors.current.textTertiary else Color.Unspecified,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 2.sp,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
