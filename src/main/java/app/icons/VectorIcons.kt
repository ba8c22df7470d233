package app.icons

import androidx.compose.ui.graphics.vector.ImageVector

/** Provider icons of the settings' integration hub. */
object VectorIcons {
    private val animeSkip = ImageVector("anime_skip")

    fun animeSkipIcon(): ImageVector = animeSkip
}
