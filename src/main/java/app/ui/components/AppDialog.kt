package app.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/**
 * A centred dialog panel over a dimmed screen: title, optional subtitle, then [content]; back
 * dismisses it. [suppressFirstKey] is taken from callers; this plain panel takes every key.
 */
@Composable
fun AppDialog(
    onDismissRequest: () -> Unit,
    title: String,
    subtitle: String? = null,
    width: Int = 420,
    suppressFirstKey: Boolean = false,
    content: @Composable () -> Unit,
) {
    BackHandler(onBack = onDismissRequest)
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.7f)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .width(width.dp)
                .background(Color(0xFF1C1C1C), RoundedCornerShape(16.dp))
                .padding(24.dp),
        ) {
            Text(text = title, color = Color.White, fontSize = 22.sp)
            if (subtitle != null) {
                Text(text = subtitle, color = Color(0xFFB8B8B8), fontSize = 15.sp)
            }
            content()
        }
    }
}

/**
 * [AppDialog] with its width given in dp, as the home dialogs pass it. [scrollable] is taken from
 * callers (the detail page's episode picker passes false for its own lists); the panel never scrolls.
 */
@Composable
fun AppDialog(
    onDismissRequest: () -> Unit,
    title: String,
    subtitle: String? = null,
    width: Dp,
    suppressFirstKey: Boolean = false,
    scrollable: Boolean = true,
    content: @Composable () -> Unit,
) = AppDialog(onDismissRequest, title, subtitle, width.value.toInt(), suppressFirstKey, content)
