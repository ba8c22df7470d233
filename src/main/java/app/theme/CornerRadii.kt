package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Corner radii of small controls and of cards, as Dp, from the radius scale. */
object CornerRadii {
    val small: Dp = RadiusDefaults.radius.sm.dp
    val medium: Dp = RadiusDefaults.radius.md.dp
}

/** [CornerRadii] under the name the Continue Watching badges import it by. */
typealias SysalinRadius = CornerRadii
