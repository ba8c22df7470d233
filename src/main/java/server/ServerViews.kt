package server

import androidx.compose.runtime.Composer
import androidx.tv.material3.Text

/** Rows of the server screen: a status line and a server's name and address. */
object ServerViews {
    @JvmStatic
    fun StatusRow(status: ServerStatus, composer: Composer, changed: Int) {
        Text(status.message)
    }

    @JvmStatic
    fun EntryRow(entry: ServerEntry, composer: Composer, changed: Int) {
        Text(entry.name)
        Text(entry.url)
    }
}
