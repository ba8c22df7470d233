package app.ui.icons

import androidx.compose.ui.graphics.vector.ImageVector

/** Status icons of the update banner: a check mark for an installed update. */
object StatusIcons {
    private val check = ImageVector("status.check")

    fun check(): ImageVector = check
}
