/*
 * Renders one playback-speed choice as a full-width row holding a label and, only when selected is
 * true, a check icon after it. invoke takes a ColumnScope that it never reads, so it can only be
 * called where such a scope is at hand.
 */
package app.player

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import app.theme.ColorsLocal
import app.theme.AppSpacing
import com.sysalin.tv.R

// Card content showing one playback speed option, with a check mark when selected
class SpeedCardContent(
    val speed: Float,
    val selected: Boolean,
) {
    @Composable
    operator fun invoke(playbackSpeed: ColumnScope) {
        // The row fills the width, uses the same lg padding on every side and centres its children
        // vertically, so the text and icon share one baseline band.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppSpacing.lg),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A speed of exactly 1f shows the localized normal label. Any other value shows the
            // Float's own text plus an x, so 1.5f reads 1.5x and 2f reads 2.0x.
            Text(
                text = if (speed == 1f) stringResource(R.string.player_speed_normal) else "${speed}x",
                style = MaterialTheme.typography.j,
                color = if (selected) ColorsLocal.current.textPrimary else ColorsLocal.current.outline,
            )

            // Unselected rows get no icon and no placeholder.
            if (selected) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = stringResource(R.string.cd_selected),
                    modifier = Modifier.size(AppSpacing.xl),
                    tint = ColorsLocal.current.border,
                )
            }
        }
    }
}
