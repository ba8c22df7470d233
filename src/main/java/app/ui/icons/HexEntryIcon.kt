package app.ui.icons

import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the hex colour entry row (SubtitleDelayCard's colour kind). */
val HexEntryIcon: ImageVector = ImageVector("hex.entry")
