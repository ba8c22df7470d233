/*
 * Draws one piece of a folder editor screen, picked by the variant number: a catalogs header with
 * a source count, a hide-title switch row, a focus-GIF switch row, or a preview image of the
 * folder's backdrop, logo or cover. Each branch reads the CollectionFolder it was built with and
 * follows the same pattern: ask the Composer whether to run, emit the layout, or skip to the group
 * end. Colours come from ColorsLocal and spacing from LayoutTokenDefaults, so all branches follow
 * the app theme.
 */
package app.ui.collections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Switch
import androidx.tv.material3.SwitchDefaults
import androidx.tv.material3.Text
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.RadiusDefaults
import app.settings.AppUtils
import app.util.ComposeStrings
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CollectionFolder
import java.util.Locale
import kotlin.Unit
import kotlin.jvm.functions.Function3

/**
 * The variant is fixed per instance, so one object always renders the same branch; values other
 * than 0 to 4 all fall through to the cover image.
 */
class FolderEditorContent(
    private val variant: Int,
    private val folder: CollectionFolder,
) : Function3<Any?, Composer, Int, Unit> {
    /**
     * p1 is the scope argument and is not read; p2 is the active Composer and p3 carries change
     * flags, which are used only for the skip check.
     */
    override fun invoke(p1: Any?, p2: Composer, p3: Int): Unit =
        when (variant) {
            0 -> {
                // Runs the body unless the masked flags equal 16: for p3 = 16 the masked value is
                // 16, so the Composer may skip, while p3 = 17 gives 17 and the body always runs.
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(1.0f),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = ComposeStrings.stringResource(R.string.collections_editor_catalogs),
                            color = ColorsLocal.current.textSecondary,
                            style = MaterialTheme.typography.labelLarge,
                        )
                        // With three sources this yields "3 " followed by the sources label in
                        // lower case; Locale.ROOT keeps that lowering the same whatever the device
                        // language.
                        Text(
                            text = folder.sources.size.toString() + " " + ComposeStrings.stringResource(R.string.collections_editor_sources)
                                .lowercase(Locale.ROOT),
                            color = ColorsLocal.current.textTertiary,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                } else {
                    // When the body is skipped, the Composer jumps past this group so earlier
                    // output stays in place and slot positions stay aligned.
                    p2.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(1.0f).padding(20.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Weight 1 gives the text column all width left after the spacer and
                        // switch, so long descriptions wrap instead of pushing the switch off the
                        // row.
                        Column(modifier = Modifier.weight(1.0f)) {
                            Text(
                                text = ComposeStrings.stringResource(R.string.collections_editor_hide_title),
                                color = ColorsLocal.current.textPrimary,
                                style = MaterialTheme.typography.titleMedium.copy(textDirection = TextDirection.Content),
                            )
                            Spacer(modifier = Modifier.height(LayoutTokenDefaults.tokens.sm.dp))
                            Text(
                                text = ComposeStrings.stringResource(R.string.collections_editor_hide_title_desc),
                                color = ColorsLocal.current.textSecondary,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        Spacer(modifier = Modifier.width(LayoutTokenDefaults.tokens.md.dp))
                        // The switch only mirrors folder.hideTitle; with a null onCheckedChange it
                        // handles no input itself, so the value changes only when a new folder is
                        // rendered.
                        Switch(
                            checked = folder.hideTitle,
                            onCheckedChange = null,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = Color(ColorsLocal.current.accent.toULong()),
                                checkedTrackColor = Color(ColorsLocal.current.accent.toULong()).copy(alpha = 0.3f),
                                uncheckedThumbColor = ColorsLocal.current.textSecondary,
                                uncheckedTrackColor = ColorsLocal.current.surface,
                            ),
                        )
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(1.0f).padding(
                            horizontal = LayoutTokenDefaults.tokens.lg.dp,
                            vertical = 14.dp,
                        ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = ComposeStrings.stringResource(R.string.collections_editor_play_gif),
                            color = ColorsLocal.current.textPrimary,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        // Same display-only switch pattern as above, mirroring
                        // folder.focusGifEnabled, but with the default switch colours.
                        Switch(
                            checked = folder.focusGifEnabled,
                            onCheckedChange = null,
                        )
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    // Previews fill their parent and are clipped to the medium corner radius; Crop
                    // fills the whole box, trimming edges of a backdrop with a different aspect
                    // ratio.
                    AppUtils.DisplayImage(
                        model = folder.heroBackdropUrl,
                        contentDescription = ComposeStrings.stringResource(R.string.cd_preview),
                        modifier = Modifier.fillMaxSize(1.0f)
                            .clip(RoundedCornerShape(RadiusDefaults.radius.md.dp)),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    // Fit keeps the whole logo visible inside the box, leaving empty space rather
                    // than cutting off parts of the title art.
                    AppUtils.DisplayImage(
                        model = folder.titleLogoUrl,
                        contentDescription = ComposeStrings.stringResource(R.string.cd_preview),
                        modifier = Modifier.fillMaxSize(1.0f)
                            .clip(RoundedCornerShape(RadiusDefaults.radius.md.dp)),
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // Every variant outside 0 to 4 lands here and shows the cover image, cropped like
                // the backdrop.
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    AppUtils.DisplayImage(
                        model = folder.coverImageUrl,
                        contentDescription = ComposeStrings.stringResource(R.string.cd_preview),
                        modifier = Modifier.fillMaxSize(1.0f)
                            .clip(RoundedCornerShape(RadiusDefaults.radius.md.dp)),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
        }
}
