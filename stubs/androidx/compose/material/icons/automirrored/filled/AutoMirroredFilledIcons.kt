// Stand-in for the Icons.AutoMirrored.Filled icons of androidx.compose.material.icons.automirrored.filled that the app shows: each an ImageVector named after it.
package androidx.compose.material.icons.automirrored.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.AutoMirrored.Filled.ArrowBack: ImageVector get() = ImageVector("automirrored.filled.ArrowBack")
