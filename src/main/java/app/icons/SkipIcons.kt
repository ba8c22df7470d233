package app.icons

import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the player's skip button (intro, recap, credits): a named placeholder, drawn by no one here. */
fun skipIcon(): ImageVector = ImageVector("Skip")
