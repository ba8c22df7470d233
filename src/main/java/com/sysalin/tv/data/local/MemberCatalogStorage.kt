package com.sysalin.tv.data.local

import android.content.Context
import java.io.File

/**
 * Keeps the last avatar and background catalogs fetched from the server as JSON files under
 * filesDir/member_catalogs, so profiles show their images when the server can't be reached.
 */
class MemberCatalogStorage(private val context: Context) {
    private fun file(name: String): File = File(File(context.filesDir, "member_catalogs"), "$name.json")

    fun read(name: String): String? = file(name).takeIf { it.isFile }?.readText()

    /** Writes a scratch file and renames it, so a reader never sees half a catalog. */
    fun write(name: String, json: String) {
        val target = file(name)
        target.parentFile?.mkdirs()
        val scratch = File(target.path + ".tmp")
        scratch.writeText(json)
        if (!scratch.renameTo(target)) {
            target.delete()
            scratch.renameTo(target)
        }
    }
}
