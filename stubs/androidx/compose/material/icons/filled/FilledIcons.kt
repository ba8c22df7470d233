// Stand-in for the Icons.Filled icons of androidx.compose.material.icons.filled that the app shows: each an ImageVector named after it.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Each getter makes a new ImageVector from a name string on every read, while the library builds
 * each icon once and caches it.
 */
val Icons.Filled.Check: ImageVector get() = ImageVector("filled.Check")
val Icons.Filled.Cloud: ImageVector get() = ImageVector("filled.Cloud")
val Icons.Filled.Delete: ImageVector get() = ImageVector("filled.Delete")
val Icons.Filled.Edit: ImageVector get() = ImageVector("filled.Edit")
val Icons.Filled.FolderOpen: ImageVector get() = ImageVector("filled.FolderOpen")
val Icons.Filled.Group: ImageVector get() = ImageVector("filled.Group")
val Icons.Filled.Home: ImageVector get() = ImageVector("filled.Home")
val Icons.Filled.Info: ImageVector get() = ImageVector("filled.Info")
val Icons.Filled.Key: ImageVector get() = ImageVector("filled.Key")
val Icons.Filled.KeyboardArrowDown: ImageVector get() = ImageVector("filled.KeyboardArrowDown")
val Icons.Filled.KeyboardArrowUp: ImageVector get() = ImageVector("filled.KeyboardArrowUp")
val Icons.Filled.Link: ImageVector get() = ImageVector("filled.Link")
val Icons.Filled.List: ImageVector get() = ImageVector("filled.List")
val Icons.Filled.Lock: ImageVector get() = ImageVector("filled.Lock")
val Icons.Filled.PlayArrow: ImageVector get() = ImageVector("filled.PlayArrow")
val Icons.Filled.QrCode: ImageVector get() = ImageVector("filled.QrCode")
val Icons.Filled.Public: ImageVector get() = ImageVector("filled.Public")
val Icons.Filled.Refresh: ImageVector get() = ImageVector("filled.Refresh")
val Icons.Filled.Reorder: ImageVector get() = ImageVector("filled.Reorder")
val Icons.Filled.Settings: ImageVector get() = ImageVector("filled.Settings")
val Icons.Filled.Shuffle: ImageVector get() = ImageVector("filled.Shuffle")
val Icons.Filled.Stop: ImageVector get() = ImageVector("filled.Stop")
val Icons.Filled.Verified: ImageVector get() = ImageVector("filled.Verified")
