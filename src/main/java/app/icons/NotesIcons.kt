package app.icons

import androidx.compose.ui.graphics.vector.ImageVector

/** The release-notes icon of the update banner. */
object NotesIcons {
    private val notes = ImageVector("notes")

    fun notes(): ImageVector = notes
}
