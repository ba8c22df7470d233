// Stand-in for a.b_2, a minified Compose material-icons holder: r() the group (party) icon, Icons.Filled.Group.
package a

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Group
import androidx.compose.ui.graphics.vector.ImageVector

object b_2 {
    @JvmStatic
    fun r(): ImageVector = Icons.Filled.Group
}
