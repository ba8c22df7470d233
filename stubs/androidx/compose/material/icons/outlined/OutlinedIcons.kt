// Stand-in for the Icons.Outlined icons of androidx.compose.material.icons.outlined that the app shows: each an ImageVector named after it.
package androidx.compose.material.icons.outlined

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.Outlined.Schedule: ImageVector get() = ImageVector("outlined.Schedule")
