// Stand-in for androidx.tv.material3.Switch: a focusable toggle; pressing it reports the flipped value.
package androidx.tv.material3

import androidx.compose.foundation.ClickableElement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.emitNode

@Composable
fun Switch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    thumbContent: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    colors: Any? = null,
    interactionSource: Any? = null,
) {
    // The colors are ignored and no track or thumb is drawn in this stub, while the library's
    // Switch paints them from its colors.
    val m = if (onCheckedChange != null) modifier.then(ClickableElement({ onCheckedChange(!checked) }, null, enabled)) else modifier
    emitNode("Switch", m) { thumbContent?.invoke() }
}

object SwitchDefaults {
    @Composable
    fun colors(
        checkedThumbColor: Color = Color.Unspecified,
        checkedTrackColor: Color = Color.Unspecified,
        checkedBorderColor: Color = Color.Unspecified,
        uncheckedThumbColor: Color = Color.Unspecified,
        uncheckedTrackColor: Color = Color.Unspecified,
        uncheckedBorderColor: Color = Color.Unspecified,
    ): SurfaceStyle = SurfaceStyle("switchColors", listOf(checkedThumbColor, checkedTrackColor, checkedBorderColor,
        uncheckedThumbColor, uncheckedTrackColor, uncheckedBorderColor))
}
