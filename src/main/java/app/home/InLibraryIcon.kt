package app.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of a title in the library (the detail hero's library button while the title is in it): the check icon. */
val InLibraryIcon: ImageVector get() = Icons.Filled.Check
