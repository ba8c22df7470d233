/*
 * Draws one row of a subtitle sync cue list: the cue's formatted start time in a fixed 72 dp
 * column, then SyncCueText. The row is fixed to the given height and padded with the theme
 * spacing. The shared isSelected state decides whether the time is tinted with the accent colour
 * or drawn in dimmed white, and that same state is passed to SyncCueText.
 */
package app.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.theme.ThemeTokens

class ModeCardContent(
    private val rowHeight: Dp,
    private val displayMode: SubtitleSyncCue,
    private val accentColor: Color,
    private val isSelected: MutableState<Boolean>,
) {
    /**
     * Declared on ColumnScope, so it can only be called inside a Column's content. Reading
     * isSelected.value recomposes the row when the selection flips.
     */
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(rowHeight)
                .padding(horizontal = ThemeTokens.spacing.horizontalSpacing),
            horizontalArrangement = Arrangement.spacedBy(ThemeTokens.spacing.horizontalSpacing),
            verticalAlignment = Alignment.Top) {
            // The fixed width keeps cue texts lined up across rows whatever the timestamp length.
            Text(
                text = RequestLoader.formatTimestamp(displayMode.startTimeMs),
                modifier = Modifier.width(72.dp),
                color = if (isSelected.value) accentColor.copy(alpha = 0.9f) else Color.White.copy(alpha = 0.78f),
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold))
            // Laid out left-to-right regardless of the locale's direction
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                SyncCueText(displayMode, accentColor, isSelected)
            }
        }
    }
}
