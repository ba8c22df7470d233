package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.tv.material3.Icon
import androidx.tv.material3.ListItem
import androidx.tv.material3.Text
import app.theme.LocalAppColors

/**
 * A layout section's card, as SettingsListItemContent kind 0 calls it: its header row (the icon, the title, the subtitle
 * when not empty, an arrow telling whether it is open) toggles the section on a press, and [content] (the
 * section's rows, app.discover.DiscoverRowLambda kind 1, which takes a scope it does not read, the composer and its
 * changed bits) shows below it while [expanded]. [trailing] is null from its one caller.
 */
@Composable
fun LayoutSectionCard(
    title: String, subtitle: String, expanded: Boolean, onToggle: Function0<*>, modifier: Modifier, icon: ImageVector?,
    focusRequester: FocusRequester?, trailing: Any?, content: q1.t_2, composer: Composer?, changed: Int,
) {
    Column(modifier = modifier) {
        ListItem(
            selected = expanded,
            onClick = { onToggle.invoke() },
            modifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier,
            headlineContent = { Text(text = title, color = LocalAppColors.current.textPrimary) },
            supportingContent = if (subtitle.isNotEmpty()) ({ Text(text = subtitle, color = LocalAppColors.current.textTertiary) }) else null,
            leadingContent = icon?.let { { Icon(it, contentDescription = null) } },
            trailingContent = { Icon(if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, contentDescription = null) },
        )
        if (expanded) content.invoke(null, composer, 0)
    }
}
