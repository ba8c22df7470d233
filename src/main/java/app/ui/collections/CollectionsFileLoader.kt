/*
 * Reads back the file that CollectionsExporter writes and hands its text to the holder for import.
 * startLoad runs read in a coroutine. read uses ContextHolder.readFromMediaStore on API 29 and up,
 * and otherwise reads the same-named file in public Downloads.
 */
package app.ui.collections

import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.lifecycle.v0_2
import java.io.File
import kotlinx.coroutines.launch

object CollectionsFileLoader {
    fun startLoad(
        holder: ContextHolder,
        context: Context,
    ) {
        v0_2
            .i(holder)
            .launch {
                // A null result, for example when no saved file exists, submits nothing.
                CollectionsFileLoader.read(holder, context)?.let { holder.submitImportText(it) }
            }
    }

    suspend fun read(
        holder: ContextHolder,
        context: Context,
    ): String? {
        if (Build.VERSION.SDK_INT >= 29) {
            return ContextHolder.readFromMediaStore(holder, context)
        }
        @Suppress("DEPRECATION") val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(dir, "sysalin-collections.json")
        return if (file.exists()) file.readText() else null
    }
}
