// Stand-in for ya.j6_2, a minified Compose material-icons holder: d() the check icon (Icons.Filled.Check, what the
// selected cards show), e() the play icon, Icons.Filled.PlayArrow.
package ya

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.graphics.vector.ImageVector

object j6_2 {
    @JvmStatic
    fun d(): ImageVector = Icons.Filled.Check

    @JvmStatic
    fun e(): ImageVector = Icons.Filled.PlayArrow
}
