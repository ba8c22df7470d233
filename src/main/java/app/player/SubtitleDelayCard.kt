/*
 * Renders one row inside a column: either a labelled subtitle delay readout or a hex color entry
 * row that shows a color value. The class holds only the integer and the kind selector, and
 * invoking it as a ColumnScope extension emits the matching row, so callers place it directly in a
 * Column's content.
 */
package app.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.settings.wrapLtr
import app.theme.LayoutTokenDefaults
import app.theme.panelHorizontalPadding
import app.ui.icons.HexEntryIcon
import com.sysalin.tv.domain.model.formatHexColor
import com.sysalin.tv.R

/** Card content: subtitle delay row (kind 0) or hex color row (otherwise). */
class SubtitleDelayCard(
    // delay in ms (kind 0) or ARGB color (otherwise)
    private val value: Int,
    private val kind: Int,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        when (kind) {
            // The delay row pushes the label and the value to opposite edges, inset by the theme's
            // panel horizontal padding.
            0 -> Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = LayoutTokenDefaults.tokens.panelHorizontalPadding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.subtitle_tab_delay),
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge
                )
                // Positive delays get an explicit plus sign, negatives already carry their own
                // minus, and zero prints as 0ms. For example, 250 gives +250ms and -120 gives
                // -120ms. The text is then passed through wrapLtr before it is displayed.
                Text(
                    text = (if (value > 0) "+${value}ms" else if (value < 0) "${value}ms" else "0ms").wrapLtr(),
                    color = Color.White.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.titleLarge
                )
            }
            else -> Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The leading icon has no content description, so only the text labels describe
                // this row.
                Icon(
                    imageVector = HexEntryIcon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                // Weight 1 gives the label all the width left after the icon and the hex value,
                // which pushes the value to the row's end.
                Text(
                    text = stringResource(R.string.custom_theme_enter_hex),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyLarge
                )
                // formatHexColor turns the integer color into its displayed hex text, which is
                // shown in a monospace font.
                Text(
                    text = formatHexColor(value),
                    style = MaterialTheme.typography.bodyLarge.copy(fontFamily = FontFamily.Monospace)
                )
            }
        }
    }
}
