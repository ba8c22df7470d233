package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Border widths as Dp. */
object BorderWidths {
    val focused: Dp = StrokeTokenDefaults.tokens.focus.dp
}
