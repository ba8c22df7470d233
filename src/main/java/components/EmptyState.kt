/*
 * Lays out a screen's empty state as one centred column that takes the full width but only its own
 * height, so the caller decides where it sits vertically.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import app.theme.LocalAppColors

/** A screen's empty state: its icon, a title and a line that says why, centred. */
@Composable
fun EmptyState(title: String, subtitle: String, icon: ImageVector) {
    val colors = LocalAppColors.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The null contentDescription leaves the icon out for accessibility services, which read
        // only the title and subtitle.
        Icon(imageVector = icon, contentDescription = null, tint = colors.textSecondary)
        // The title is drawn in the primary text colour; the icon and subtitle use the secondary
        // one.
        Text(text = title, color = colors.textPrimary)
        Text(text = subtitle, color = colors.textSecondary)
    }
}
