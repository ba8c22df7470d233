/*
 * Draws a single Material icon inside a button's box scope, with its size chosen by an integer
 * kind code. The instance holds the vector, its accessibility description and the kind, and
 * invoking it as a BoxScope extension from a composable emits one Icon.
 */
package app.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.LayoutTokenDefaults
import app.theme.iconSize
import app.theme.smallIconSize

/** IconButton content: the icon, sized according to [kind]. */
class IconButtonContent(
    // player icon button
    private val icon: ImageVector,
    private val contentDescription: String?,
    private val kind: Int,
) {
    @Composable
    operator fun BoxScope.invoke() {
        // Kind 0 uses the theme's regular icon size and kind 2 the small one. Kind 1 passes no
        // modifier, so the Icon keeps its own default size, and any other value falls back to a
        // fixed 22 dp.
        when (kind) {
            0 -> Icon(
                            imageVector = icon,
                            contentDescription = contentDescription,
                            modifier = Modifier.size(LayoutTokenDefaults.tokens.iconSize)
                        )
            1 -> Icon(
                            imageVector = icon,
                            contentDescription = contentDescription
                        )
            2 -> Icon(
                            imageVector = icon,
                            contentDescription = contentDescription,
                            modifier = Modifier.size(LayoutTokenDefaults.tokens.smallIconSize)
                        )
            else -> Icon(
                        imageVector = icon,
                        contentDescription = contentDescription,
                        modifier = Modifier.size(22.dp)
                    )
        }
    }
}
