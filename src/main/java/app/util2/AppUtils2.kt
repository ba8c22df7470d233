package app.util2

import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the app's banners and dialogs. */
object AppUtils2 {
    private val close = ImageVector("close")
    private val download = ImageVector("download")

    fun closeIcon(): ImageVector = close

    fun downloadIcon(): ImageVector = download
}
