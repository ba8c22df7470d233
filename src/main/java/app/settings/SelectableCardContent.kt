/*
 * Draws a 40 dp circle centered in a full-width box with a theme-colored border, and optionally a
 * 20 dp check mark over it. When selected, the circle takes a fixed fill in place of the container
 * color. The check's tint is picked by comparing the container color against two fixed colors.
 */
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import app.theme.AppDimens
import app.theme.LocalAppColors

@Composable
fun ColumnScope.SelectableCardContent(
    containerColor: Color,
    selected: Boolean,
    hasIcon: Boolean,
) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The selected branch ignores containerColor, so the caller's color shows only when the
        // card is not selected.
        if (selected) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color(d2.z_2.c.toULong()), RectangleShape)
                    .border(AppDimens.borderWidth, LocalAppColors.current.borderColor, CircleShape)
            )
        } else {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(containerColor, RectangleShape)
                    .border(AppDimens.borderWidth, LocalAppColors.current.borderColor, CircleShape)
            )
        }
        if (hasIcon) {
            // The tint still depends on containerColor when selected, even though the circle then
            // shows a different fill.
            val iconColor = if (containerColor == Color(d2.z_2.d.toULong()) || containerColor == Color(d2.z_2.h.toULong()))
                Color(d2.z_2.b.toULong())
            else
                Color(d2.z_2.d.toULong())
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = iconColor
            )
        }
    }
}
