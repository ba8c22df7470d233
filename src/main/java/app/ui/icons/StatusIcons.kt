package app.ui.icons

import androidx.compose.ui.graphics.vector.ImageVector

/** Status icons of the update banner: a check mark for an installed update. */
object StatusIcons {
    private val check = ImageVector("status.check")

    fun check(): ImageVector = check
}

/** The check mark of a selected card: the status check mark. */
fun selectedCheckIcon(): ImageVector = StatusIcons.check()
