package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Corner radii as Dp. */
object AppRadii {
    val pill: Dp = RadiusDefaults.radius.full.dp
}
