// Stand-in for ui.shapes.Switch, an invented-package name of androidx.tv.material3.Switch: a focusable toggle.
package ui.shapes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun Switch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    thumbContent: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    colors: Any? = null,
    interactionSource: Any? = null,
) = androidx.tv.material3.Switch(checked, onCheckedChange, modifier, thumbContent, enabled, colors, interactionSource)
