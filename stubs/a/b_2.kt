// Stand-in for a.b_2, a minified Compose material-icons holder: r() the group (party) icon, as a named placeholder.
package a

import androidx.compose.ui.graphics.vector.ImageVector

object b_2 {
    @JvmStatic
    fun r(): ImageVector = ImageVector("Group")
}
