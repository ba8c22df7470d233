package app.sync4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

/** An error message on a tinted band: [message] in [contentColor] over [containerColor]. */
@Composable
fun ErrorBanner(message: String, containerColor: Color, contentColor: Color) {
    Text(
        text = message,
        color = contentColor,
        modifier = Modifier.fillMaxWidth().background(containerColor, RoundedCornerShape(8.dp)).padding(horizontal = 12.dp, vertical = 8.dp),
    )
}
