package app.ui.util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon beside the account page's info rows. */
val accountInfoIcon: ImageVector get() = Icons.Filled.Info
