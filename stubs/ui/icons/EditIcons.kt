// Stand-in for ui.icons.EditIcons, an invented-package name of material-icons images the collection editor draws: moveUp
// is the filled up arrow.
package ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.ui.graphics.vector.ImageVector

object EditIcons {
    val moveUp: ImageVector get() = Icons.Filled.KeyboardArrowUp
}
