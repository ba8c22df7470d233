package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Corner radii of the screens' cards and panels. */
object AppRadius {
    val medium: Dp = 12.dp
    val large: Dp = 16.dp
    val card: Dp = medium
}
