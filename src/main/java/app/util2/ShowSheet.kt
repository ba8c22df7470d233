/*
 * Draws a modal bottom sheet: a full-screen 60% black scrim pins a full-width dark panel to its
 * bottom centre, and the caller's content fills that panel. Back is the only way out, so onDismiss
 * must remove the sheet from composition, or the handler keeps taking back presses.
 */
package app.util2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A sheet over the dimmed screen, along its bottom edge, holding [content]; back dismisses it. */
@Composable
fun ShowSheet(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // While the sheet is composed, back presses go to onDismiss rather than to handlers registered
    // before it.
    BackHandler(onBack = onDismiss)
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)), contentAlignment = Alignment.BottomCenter) {
        // The panel's height follows content, and only its top corners are rounded because its
        // bottom meets the screen edge.
        Box(modifier = Modifier.fillMaxWidth().background(Color(0xFF1C1C1C), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))) {
            content()
        }
    }
}
