/*
 * Writes the JSON text to sysalin-collections.json in the shared Downloads area. Before Android Q
 * it writes to the public directory through File. From Q on it uses the MediaStore Downloads
 * collection, running the delete, the insert and then the stream write in that order.
 */
package app.ui.collections

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

class CollectionsExporter(
    val context: Context,
    val json: String,
) {
    // Removes an earlier export of the same name before writing the new one.
    suspend fun export(): Unit? {
        // File.writeText replaces any existing file, so this branch needs no separate delete.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            return File(dir, "sysalin-collections.json").writeText(json, Charsets.UTF_8)
        }
        val resolver = context.contentResolver
        val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        resolver.delete(collection, "${MediaStore.Downloads.DISPLAY_NAME} = ?", arrayOf("sysalin-collections.json"))
        val values =
            ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, "sysalin-collections.json")
                put(MediaStore.Downloads.MIME_TYPE, "application/json")
            }
        // Yields null when insert or openOutputStream returns null; otherwise yields Unit once the
        // bytes are written and the stream is closed.
        return resolver.insert(collection, values)?.let { uri ->
            resolver.openOutputStream(uri)?.use { it.write(json.toByteArray(Charsets.UTF_8)) }
        }
    }
}
