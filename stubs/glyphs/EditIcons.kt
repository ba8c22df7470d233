// Stand-in for glyphs.EditIcons, an invented-package name of material-icons images that the addon manager's and the
// collection editor's blocks draw: the filled edit pencil, QR code and up arrow.
package glyphs

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.ui.graphics.vector.ImageVector

object EditIcons {
    @JvmStatic fun editIcon(): ImageVector = Icons.Filled.Edit

    @JvmStatic fun qrCodeIcon(): ImageVector = Icons.Filled.QrCode

    @JvmStatic fun upIcon(): ImageVector = Icons.Filled.KeyboardArrowUp
}
