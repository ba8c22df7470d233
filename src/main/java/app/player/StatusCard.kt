/*
 * Composable that lays out a small status chip: a 14 dp icon followed by a 12 sp label in a padded
 * row, each with its own color. The icon has no content description, so the label is the chip's
 * only text.
 */
package app.player

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

@Composable
private fun StatusCard(
    icon: ImageVector,
    iconTint: Color,
    label: String,
    labelColor: Color
) {
    Row(
        modifier = Modifier.Companion
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.Companion.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.Companion.size(14.dp),
            tint = iconTint
        )
        // The 3 dp start padding separates the label from the icon.
        Text(
            text = label,
            modifier = Modifier.Companion.padding(start = 3.dp),
            color = labelColor,
            fontSize = 12.sp
        )
    }
}
