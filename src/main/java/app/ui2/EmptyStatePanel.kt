package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import components.EmptyState

/**
 * A list item's empty panel (the library's cloud and servers notices, app.ui.collections.ContentLambda):
 * the shared empty state (its icon, title and message), centred in the height the item takes.
 */
@Composable
fun EmptyStatePanel(title: String, message: String, icon: ImageVector, height: Dp) {
    Box(modifier = Modifier.fillMaxWidth().height(height), contentAlignment = Alignment.Center) {
        EmptyState(title, message, icon)
    }
}
