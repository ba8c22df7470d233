/*
 * Draws one row holding a position label such as "3/10" for index 3 of ten items, followed by a
 * display-only switch showing the enabled state.
 */
package app.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import ui.shapes.Switch
import ui.shapes.SwitchDefaults
import ui.shapes.Text
import ui.shapes.TypographyLocal

@Composable
fun BoxScope.ScraperListContent(index: Int, items: ArrayList<*>, enabled: Boolean) {
    val spacing = LayoutTokenDefaults.spacing
    val label = "$index" + "/" + items.size
    val textStyle = TypographyLocal.current.label
    // The label uses the border color when enabled and the muted color otherwise, matching the
    // switch's checked thumb.
    val dotColor = if (enabled) ColorsLocal.current.border else ColorsLocal.current.muted
    val arrangement = Arrangement.spacedBy(6.dp)
    Row(
        modifier = Modifier.padding(horizontal = spacing.md, vertical = spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = arrangement
    ) {
        Text(text = label, color = dotColor, style = textStyle)
        // onCheckedChange is null, so this switch cannot be toggled here; the row only shows the
        // value passed in.
        Switch(
            checked = enabled,
            onCheckedChange = null,
            colors = SwitchDefaults.colors(
                checkedThumbColor = ColorsLocal.current.border,
                checkedTrackColor = ColorsLocal.current.border.copy(alpha = 0.3f)
            )
        )
    }
}
