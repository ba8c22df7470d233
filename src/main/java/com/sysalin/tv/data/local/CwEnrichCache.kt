package com.sysalin.tv.data.local

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The enriched Continue Watching rows as JSON files under cacheDir/cw_enrich (in-progress items and
 * next-up items), so the home row and the TV channel show them before the network answers.
 * [progressFlow] counts the writes; it stays 0 until the first one.
 */
class CwEnrichCache(private val context: Context) {
    val mutex = Mutex()
    val gson = Gson()
    val inProgressFile: File get() = File(directory(), "in_progress.json")
    val nextUpFile: File get() = File(directory(), "next_up.json")

    @Volatile
    var lastWriteMs: Long = 0L

    @Volatile
    var lastWriteHash: Int = 0

    private val revision = MutableStateFlow(0)
    val progressFlow: StateFlow<Int> = revision

    private fun directory(): File = File(context.cacheDir, "cw_enrich")


    /**
     * Keeps a snapshot of the in-progress row. Unless [isFirstPage], the write is skipped when the
     * list is unchanged since the last write or less than 1 s has passed since it.
     */
    suspend fun saveInProgressItems(items: List<CachedInProgressItem>, isFirstPage: Boolean) {
        val hash = items.hashCode()
        if (!isFirstPage && (hash == lastWriteHash || System.currentTimeMillis() - lastWriteMs < 1000L)) return
        write(inProgressFile, items) { lastWriteMs = System.currentTimeMillis(); lastWriteHash = hash }
    }

    suspend fun saveNextUpItems(items: List<CachedNextUpItem>) {
        write(nextUpFile, items) {}
    }

    private suspend fun write(file: File, items: List<*>, onWritten: () -> Unit) = withContext(Dispatchers.IO) {
        mutex.withLock {
            try {
                writeAtomically(this@CwEnrichCache, file, gson.toJson(items))
                onWritten()
                revision.value = revision.value + 1
            } catch (e: Exception) {
                Log.w("CwEnrichCache", "Failed to write ${file.name}: ${e.message}")
            }
        }
    }

    companion object {
        /** Writes a scratch file and renames it over [file], so readers never see half a list. */
        fun writeAtomically(cache: CwEnrichCache, file: File, text: String) {
            file.parentFile?.mkdirs()
            val scratch = File(file.path + ".tmp")
            scratch.writeText(text)
            if (!scratch.renameTo(file)) {
                file.delete()
                check(scratch.renameTo(file)) { "Could not replace ${file.path}" }
            }
        }
    }
}
