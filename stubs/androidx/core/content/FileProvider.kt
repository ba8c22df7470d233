// Stands in for androidx.core.content.FileProvider (androidx.core is an AAR, not on Maven Central): a
// content:// Uri for a file under the app's own directories, by the provider's authority.
package androidx.core.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import java.io.File

open class FileProvider : ContentProvider() {
    override fun onCreate(): Boolean = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        /** The Uri of [file] under [authority]: its path below the app's data directory. */
        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri {
            val root = File(context.applicationInfo.dataDir).canonicalPath
            val path = file.canonicalPath
            require(path.startsWith(root)) { "Failed to find configured root that contains $path" }
            return Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(path.removePrefix(root), "/")).build()
        }
    }
}
