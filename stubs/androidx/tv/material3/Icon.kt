// Stand-in for androidx.tv.material3.Icon: an icon node, listed by its content description.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.emitIcon

/**
 * Nothing is drawn and the tint is ignored, while the library paints the image in the tint colour.
 */
@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) {
    emitIcon(contentDescription, modifier)
}

@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) {
    emitIcon(contentDescription, modifier)
}
