// Stand-in for the Icons.Rounded icons of androidx.compose.material.icons.rounded that the app shows: each an ImageVector named after it.
package androidx.compose.material.icons.rounded

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.Rounded.Close: ImageVector get() = ImageVector("rounded.Close")
