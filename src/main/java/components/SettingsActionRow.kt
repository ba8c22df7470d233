package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.tv.material3.Icon
import androidx.tv.material3.ListItem
import androidx.tv.material3.Text
import app.theme.LocalAppColors

/** A settings row that runs [onClick]: its [icon] before [title], over [subtitle] when there is one. */
@Composable
fun SettingsActionRow(title: String, subtitle: String?, icon: ImageVector, onClick: () -> Unit) {
    val colors = LocalAppColors.current
    ListItem(
        selected = false,
        onClick = onClick,
        headlineContent = { Text(text = title, color = colors.textPrimary) },
        supportingContent = subtitle?.let { { Text(text = it, color = colors.textTertiary) } },
        leadingContent = { Icon(imageVector = icon, contentDescription = null, tint = colors.textSecondary) },
    )
}
