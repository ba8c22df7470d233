package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of controls and icons as Dp. */
object ComponentSizes {
    val control = ControlSize(DimensionTokenDefaults.tokens.buttonHeight.value.dp)
    val icon = IconSize(SizeTokenDefaults.tokens.icons.lg.dp)

    class ControlSize(val height: Dp)

    class IconSize(val large: Dp)
}
